/*
 * Callback interface that reports the position of a chosen channel item.
 */
package app.channel.ui;

public interface ChannelItemListener {
    void onItemSelected(int position);
}
