/*
 * Forwards each selected item value unchanged to the controller's selectItem, adapting the channel
 * list callback to the controller.
 */
package app.channel.ui;

public final class ChannelSelectForwarder implements ChannelItemListener {
    private final PlayerController controller;

    public ChannelSelectForwarder(PlayerController controller) { this.controller = controller; }

    @Override
    public final void onItemSelected(int value) { controller.selectItem(value); }
}
