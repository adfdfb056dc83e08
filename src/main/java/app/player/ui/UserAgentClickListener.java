/*
 * Dialog button handler that stores the user agent typed into the input field through
 * settings.saveUserAgent and shows a toast. No reload is requested here.
 */
package app.player.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.player.activity.PlayerActivity;
import com.player.utils.AppUtil;

/**
 * 用户代理设置对话框点击事件
 */
public class UserAgentClickListener implements
        DialogInterface.OnClickListener {

    public final PlayerActivity activity;
    public final EditText input;

    public UserAgentClickListener(PlayerActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    /**
     * Same per-position XOR and complement decoding, with keys specific to this class.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i1 = 0; i1 < cs.length; i1++) {
            switch (i1 % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i1] ^ 0x501f9));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i1] ^ 0x59e1f295));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i1] ^ 0xb04ed46c));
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
     * The field's text is passed exactly as typed and read when the button is pressed; the which
     * argument is not checked, so any button using this listener saves.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.settings.saveUserAgent(input.getText().toString());
        AppUtil.INSTANCE.showToast(decode("").intern());

    }
}
