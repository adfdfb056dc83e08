package app.channel.ui;

import android.view.View;

public final class DayClickListener implements View.OnClickListener {
    private final PlayerOverlay owner;

    public DayClickListener(PlayerOverlay playerOverlay) {
        this.owner = playerOverlay;
    }

    @Override
    public final void onClick(View view) {
        owner.onPlayClick(view);
    }
}
