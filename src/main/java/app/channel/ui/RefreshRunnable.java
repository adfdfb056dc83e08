/*
 * Lets ClickPresenter.refresh be passed wherever a Runnable is expected; each run refreshes the
 * same presenter.
 */
package app.channel.ui;

/**
 * 执行 ClickPresenter 的刷新
 */
public final class RefreshRunnable implements Runnable {
    private final ClickPresenter presenter;

    public RefreshRunnable(ClickPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.refresh();
    }
}
