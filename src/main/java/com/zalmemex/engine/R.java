package com.zalmemex.engine;

public final class R {

    // Reverses the per-position character masking of an encoded string
    private static String decode(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3bbf1));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58478d44));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe5e82a8));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
