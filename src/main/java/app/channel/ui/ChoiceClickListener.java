/*
 * Click listener for one ChoiceAdapter row; it keeps the row position given at creation and hands
 * it, with the clicked view, back to the adapter.
 */
package app.channel.ui;

import android.view.View;

public final class ChoiceClickListener implements View.OnClickListener {
    private final ChoiceAdapter owner;
    private final int position;

    public ChoiceClickListener(ChoiceAdapter choiceAdapter, int position) {
        this.owner = choiceAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        owner.notifyChoiceChosen(position, view);
    }
}
