package app.crashreport;

public final class ChannelLoadTask implements Runnable {
    private final ChannelLoader loader;

    public ChannelLoadTask(ChannelLoader loader) {
        this.loader = loader;
    }

    private static String decodeString(String paramString) {
        StringBuilder localStringBuilder = new StringBuilder();
        char[] arrayOfChar = paramString.toCharArray();
        for (int i = 0; i < arrayOfChar.length; i++)
            switch (i % 4) {
                case 0:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0x3b8c5));
                    break;
                case 1:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0x58472031));
                    break;
                case 2:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0xe352863));
                    break;
                default:
                    localStringBuilder.append((char) (0xFFFFFFFF ^ arrayOfChar[i]));
            }
        return localStringBuilder.toString();
    }

    @Override
    public final void run() {
        this.loader.load();
    }
}
