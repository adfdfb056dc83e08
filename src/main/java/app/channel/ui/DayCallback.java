package app.channel.ui;

public interface DayCallback {
    void onItemSelected(int position);
}
