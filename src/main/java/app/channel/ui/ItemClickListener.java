/*
 * Callback interface that reports the position chosen in a list adapter.
 */
package app.channel.ui;

public interface ItemClickListener {
    void onSelected(int position);
}
