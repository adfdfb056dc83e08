/*
 * Dialog button handler that stores the text typed into the input field through settings.saveValue
 * and shows a toast. Unlike the channel URL handler it queues no reload message.
 */
package app.player.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.player.activity.PlayerActivity;
import com.player.utils.AppUtil;

/**
 * 设置对话框点击事件
 */
public class SaveValueClickListener implements
        DialogInterface.OnClickListener {

    public final PlayerActivity activity;
    public final EditText input;

    public SaveValueClickListener(PlayerActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    /**
     * Per-position XOR and complement decoding with this class's own keys.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i1 = 0; i1 < cs.length; i1++) {
            switch (i1 % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i1] ^ 0x3421a));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i1] ^ 0x581ccafe));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i1] ^ 0x1c3163ac));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i1]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    /**
     * The field is read when the button is pressed, so whatever it holds then is saved; the which
     * argument is not checked, so any button using this listener saves.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.settings.saveValue(input.getText().toString());
        AppUtil.INSTANCE.showToast(decode("").intern());

    }
}
