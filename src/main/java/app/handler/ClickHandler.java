package app.handler;

import android.view.View;

/**
 * Click listener a binding gives each of its buttons. It hands the click back to the binding with
 * the number the binding chose for that button, so one switch in the binding serves them all.
 */
public final class ClickHandler implements View.OnClickListener {

    /**
     * Implemented by the binding that owns the buttons.
     */
    public interface ClickCallback {
        void handleClick(int sourceId, View view);
    }

    private final ClickCallback callback;
    private final int sourceId;

    public ClickHandler(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.handleClick(sourceId, view);
    }
}
