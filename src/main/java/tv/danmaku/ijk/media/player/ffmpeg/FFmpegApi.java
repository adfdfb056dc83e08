package tv.danmaku.ijk.media.player.ffmpeg;

public class FFmpegApi {
    public static native String av_base64_encode(byte[] in);

    // Each character is XORed with a key chosen by its position mod 4; every fourth one is bit-inverted.
    private static String decodeFfmpegText(String encrypted) {
        StringBuilder sb = new StringBuilder();
        // A null argument throws here; an empty one yields an empty string.
        char[] chars = encrypted.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int mode = (i % 4);

            if (mode == 0) {
                // The char cast keeps only the low 16 bits, so the effective key is 0x6237.
                sb.append((char) (chars[i] ^ ((int) 0x00026237)));
            } else if (mode == 1) {
                sb.append((char) (chars[i] ^ ((int) 0x56a1a204)));
            } else if (mode == 2) {
                sb.append((char) (chars[i] ^ ((int) 0x4713ef24)));
            } else {
                sb.append((char) ~chars[i]);
            }
        }

        return sb.toString();
    }
}
