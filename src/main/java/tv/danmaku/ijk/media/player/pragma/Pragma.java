package tv.danmaku.ijk.media.player.pragma;

public class Pragma {
    /**
     * This is a compile-time constant, so callers inline it and must be recompiled after a change.
     */
    public static final boolean ENABLE_VERBOSE = true;

    // Each character is XORed with a key chosen by its position mod 4; every fourth one is bit-inverted.
    private static String decodePragmaText(String encrypted) {
        StringBuilder sb = new StringBuilder();
        char[] chars = encrypted.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int mode = (i % 4);

            if (mode == 0) {
                // Casting to char keeps only 0xdb77 of this key.
                sb.append((char) (chars[i] ^ ((int) 0x0003db77)));
            } else if (mode == 1) {
                sb.append((char) (chars[i] ^ ((int) 0x5854bce0)));
            } else if (mode == 2) {
                sb.append((char) (chars[i] ^ ((int) 0x1d83982e)));
            } else {
                sb.append((char) ~chars[i]);
            }
        }

        return sb.toString();
    }
}
