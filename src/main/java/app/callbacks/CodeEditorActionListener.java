/*
 * Handles keyboard actions on the owner activity's code input. On the done action with non-empty
 * text, it trims and upper-cases the text, writes it back into the field and hides the keyboard.
 * Then, for any action, it lets the activity process the input if the activity reports it valid.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Listener per il comportamento di "fine modifica" di un campo di testo nella Activity base.
 */
public class CodeEditorActionListener implements TextView.OnEditorActionListener {

    public final String logTag;
    public final BaseActivity baseActivity;

    public CodeEditorActionListener(BaseActivity baseActivity, String logTag) {
        this.baseActivity = baseActivity;
        this.logTag = logTag;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Both conditions must hold; e.g. " ab " with IME_ACTION_DONE sets enteredCode to "AB" and
        // the field then shows "AB".
        if (baseActivity.codeInput.getText().length() > 0 && actionId == EditorInfo.IME_ACTION_DONE) {
            baseActivity.enteredCode = baseActivity.codeInput.getText().toString().trim().toUpperCase();
            baseActivity.codeInput.setText(baseActivity.enteredCode);
            BaseActivity.hideKeyboard(baseActivity.codeInput);
        }
        // Runs for every action id, not only done, so validity alone decides whether processing
        // starts.
        if (baseActivity.isInputValid()) {
            baseActivity.processInput(logTag);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
