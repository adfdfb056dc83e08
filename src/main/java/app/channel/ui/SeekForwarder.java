package app.channel.ui;

public final class SeekForwarder implements ChannelItemListener {
    private final PlayerController controller;

    public SeekForwarder(PlayerController controller) { this.controller = controller; }

    @Override
    public final void onItemSelected(int value) { controller.selectItem(value); }
}
