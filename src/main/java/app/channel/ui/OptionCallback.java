/*
 * Callback interface that reports which option position was chosen.
 */
package app.channel.ui;

public interface OptionCallback {
    void onItemSelected(int position);
}
