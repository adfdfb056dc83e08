package unnamed;

public class ObjectUtil {
    public static boolean equal(Object o1, Object o2) {
        // Both null gives true; otherwise only o1's equals decides, so an asymmetric equals makes
        // argument order matter.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    // Each character is XORed with a key chosen by its position mod 4; every fourth one is bit-inverted.
    private static String decodeText(String encrypted) {
        StringBuilder sb = new StringBuilder();
        char[] chars = encrypted.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int mode = (i % 4);

            if (mode == 0) {
                // Only the low 16 bits, 0xbd8c, survive the char cast.
                sb.append((char) (chars[i] ^ ((int) 0x0003bd8c)));
            } else if (mode == 1) {
                sb.append((char) (chars[i] ^ ((int) 0x5847eb3d)));
            } else if (mode == 2) {
                sb.append((char) (chars[i] ^ ((int) 0x0fa47172)));
            } else {
                sb.append((char) ~chars[i]);
            }
        }

        return sb.toString();
    }
}
