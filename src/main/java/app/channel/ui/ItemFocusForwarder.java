/*
 * Implements ChannelListAdapter.OnItemFocusListener by passing each focus event's view and
 * position unchanged to ChannelController.onFocus.
 */
package app.channel.ui;

import android.view.View;

public final class ItemFocusForwarder implements ChannelListAdapter.OnItemFocusListener {

    /**
     * Set once in the constructor, so each event from this instance reaches the same controller.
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
                    result.append((char) (chars[i] ^ 0x316c7));
                    break;
                case 1:
                    result.append((char) (chars[i] ^ 0x580e3b66));
                    break;
                case 2:
                    result.append((char) (chars[i] ^ 0xe8ae25e9));
                    break;
                default:
                    result.append((char) ~chars[i]);
                    break;
            }
        }
        return result.toString();
    }

    public ItemFocusForwarder(ChannelController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFocus(View view, int position) {
        controller.onFocus(view, position);
    }
}
