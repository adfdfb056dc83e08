/*
 * Passes each click, with the clicked view, to ChannelController.showNextCategory.
 */
package app.channel.ui;

import android.view.View;

public final class NextCategoryClickListener implements View.OnClickListener {

    /**
     * Set once in the constructor, so each click from this instance reaches the same controller.
     */
    private final ChannelController controller;

    /**
     * Changes each char according to its index modulo 4, by XOR with a constant or by complement.
     */
    private static String decodeString0(String input) {
        StringBuilder result = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    result.append((char) (chars[i] ^ 0x4339f));
                    break;
                case 1:
                    result.append((char) (chars[i] ^ 0x58723987));
                    break;
                case 2:
                    result.append((char) (chars[i] ^ 0x85d0034c));
                    break;
                default:
                    result.append((char) ~chars[i]);
                    break;
            }
        }
        return result.toString();
    }

    public NextCategoryClickListener(ChannelController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.showNextCategory(v);
    }
}
