package app.crashreport;

import app.player.model.Channel;

/**
 * Refreshes the programme of one channel. PlayerController.selectItem starts it on its own thread.
 */
public final class EpgRefreshTask implements Runnable {
    private final WordSearcher searcher;
    private final Channel channel;

    public EpgRefreshTask(WordSearcher searcher, Channel channel) {
        this.searcher = searcher;
        this.channel = channel;
    }

    private static String decodeString(String paramString) {
        StringBuilder localStringBuilder = new StringBuilder();
        char[] arrayOfChar = paramString.toCharArray();
        for (int i = 0; i < arrayOfChar.length; i++)
            switch (i % 4) {
                case 0:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0x57d6e));
                    break;
                case 1:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0x5a0cc417));
                    break;
                case 2:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0xa2874a78));
                    break;
                default:
                    localStringBuilder.append((char) (0xFFFFFFFF ^ arrayOfChar[i]));
            }
        return localStringBuilder.toString();
    }

    /**
     * Runs on the background thread. Results come back through the searcher's listener, not
     * through this method.
     */
    @Override
    public final void run() {
        this.searcher.refresh(this.channel);
    }
}
