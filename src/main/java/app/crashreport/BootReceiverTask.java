package app.crashreport;

import android.content.Context;

import com.player.utils.BootReceiver;

public final class BootReceiverTask implements Runnable {
   private final BootReceiver receiver;
   private final Context context;

    public BootReceiverTask(BootReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    private static String decodeString(String paramString) {
        StringBuilder localStringBuilder = new StringBuilder();
        char[] arrayOfChar = paramString.toCharArray();
        for (int i = 0; i < arrayOfChar.length; i++)
            switch (i % 4) {
                case 0:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0x51ff0));
                    break;
                case 1:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0x59eec6e4));
                    break;
                case 2:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0xe335a275));
                    break;
                default:
                    localStringBuilder.append((char) (0xFFFFFFFF ^ arrayOfChar[i]));
            }
        return localStringBuilder.toString();
    }

    @Override
    public final void run() {
        this.receiver.handleBoot(this.context);
    }
}
