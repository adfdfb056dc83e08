/*
 * Dialog button handler that stores the text typed into the channel URL field in the activity's
 * settings. It then asks the activity's handler to reload and shows a toast.
 */
package app.player.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.player.activity.PlayerActivity;
import com.player.activity.PlayerActivityHandler;
import com.player.utils.AppUtil;

/**
 * 频道URL地址设置对话框点击事件
 */
public class ChannelUrlClickListener implements
        DialogInterface.OnClickListener {

    public final PlayerActivity activity;
    public final EditText input;

    public ChannelUrlClickListener(PlayerActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    /**
     * Per-position XOR and complement decoding, with keys specific to this class.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i1 = 0; i1 < cs.length; i1++) {
            switch (i1 % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i1] ^ 0x427f2));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i1] ^ 0x5870dc9f));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i1] ^ 0x8429ab0c));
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
     * The value is saved before RELOAD is queued, so the message is posted only after the new URL
     * is stored; the reload itself runs later on the handler's thread, not inside this callback.
     * The which argument is ignored, so any button wired to this listener saves.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.settings.saveChannelUrl(input.getText().toString());
        activity.handler.sendEmptyMessage(PlayerActivityHandler.RELOAD);
        AppUtil.INSTANCE.showToast(decode("").intern());

    }
}
