/*
 * Decides whether an editor action is consumed. Both mode branches behave the same: the result is
 * true when the action is IME_ACTION_DONE, or when SplashKeyListener.onKey returns true for key
 * code 0 and the editor's event.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {


    private final int mode;
    private final SplashKeyListener handler;

    public EditorActionListener(SplashKeyListener handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        switch (this.mode) {
            case 0:
                // The || short-circuits, so onKey runs only for actions other than DONE. The event
                // passed is null for IME actions not raised by an enter key.
                if (actionId == EditorInfo.IME_ACTION_DONE || this.handler.onKey(view, 0, event)) {
                    return true;
                } else {
                    return false;
                }

            default:
                if (actionId == EditorInfo.IME_ACTION_DONE || this.handler.onKey(view, 0, event)) {
                    return true;
                } else {
                    return false;
                }
        }
    }
}
