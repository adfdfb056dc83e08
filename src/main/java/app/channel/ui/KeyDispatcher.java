/*
 * Forwards key presses on channel list items to the ClickPresenter given at construction, so key
 * handling lives in the presenter rather than in the list adapter.
 */
package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

public final class KeyDispatcher
implements ChannelListAdapter.OnItemKeyListener {
    private final ClickPresenter presenter;

    public KeyDispatcher(ClickPresenter clickPresenter) {
        presenter = clickPresenter;
    }

    /**
     * Builds a new string from the input, transforming each character by its index modulo 4: an
     * XOR with one of three constants for indices 0 to 2, or a bitwise complement for index 3.
     */
    private static String decodeKeyText(String text) {
        StringBuilder builder = new StringBuilder();
        char[] cs = text.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0: {
                    builder.append((char)(cs[i] ^ 0x3a8f8));
                    break;
                }
                case 1: {
                    builder.append((char)(cs[i] ^ 0x583bbfde));
                    break;
                }
                case 2: {
                    builder.append((char)(cs[i] ^ 0xde326e5b));
                    break;
                }
                default: {
                    builder.append((char)(~cs[i]));
                }
            }
        }
        return builder.toString();
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent, int position) {
        // The presenter's result is passed back unchanged as the handled flag.
        return this.presenter.onItemKey(view, keyCode, keyEvent, position);
    }
}
