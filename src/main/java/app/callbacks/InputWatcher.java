/*
 * Text watcher with two modes fixed by the constructor. For the ColliEpalActivity weight field, it
 * records the text before each edit and clears a lone leading separator. After the edit, it
 * restores the recorded text if the result is not digits with at most one '.' or ',' separator.
 * For the LoginActivity PIN field, it enables the done button only while the PIN holds non-blank
 * text.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import it.htg.autobollettazione.activity.ColliEpalActivity;
import it.htg.autobollettazione.activity.LoginActivity;

/**
 * Watcher semplice sui campi numerici e sulla enablement del bottone Done.
 */
public class InputWatcher implements TextWatcher {

    public final int kind;
    public final BaseActivity baseActivity;
    /**
     * Holds the pre-edit String in kind 0 and the done Button in kind 1, so each cast below
     * depends on kind.
     */
    public Object lastValidInput;

    public InputWatcher(ColliEpalActivity baseActivity) {
        this.kind = 0;
        this.baseActivity = baseActivity;
        this.lastValidInput = "";
    }

    public InputWatcher(LoginActivity baseActivity, Button doneButton) {
        this.kind = 1;
        this.baseActivity = baseActivity;
        this.lastValidInput = doneButton;
    }

    private void noopBeforeEdit(int start, int count, int after, CharSequence s) {
    }

    private void noopAfterEdit(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (kind) {
            case 0:
                // Captured before every edit so afterTextChanged can roll back to it.
                lastValidInput = s.toString();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0:
                if (s.length() == 1) {
                    // A lone "." or "," is cleared, so a weight cannot start with a separator.
                    if (s.charAt(0) == '.' || s.charAt(0) == ',') {
                        ((ColliEpalActivity) baseActivity).weightInput.setText("");
                    }
                }
                return;
            default:
                // The trimmed check means a PIN of only spaces keeps the button disabled.
                boolean enabled = !((LoginActivity) baseActivity).pinEditText.getText().toString().trim().isEmpty();
                Button doneButton = (Button) lastValidInput;
                doneButton.setEnabled(enabled);
                return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
                // Accepts digits, one optional separator, then digits. For example, "12,5", "3."
                // and "" pass, while "1.2.3" and "1a" fail.
                boolean valid = s.toString().matches("\\d*(\\.|,)?\\d*");
                if (!valid) {
                    ((ColliEpalActivity) baseActivity).weightInput.setText((String) lastValidInput);

                    // Math.min keeps the cursor within the field's current length after the
                    // restore.
                    int before = ((String) lastValidInput).length();
                    int after = ((ColliEpalActivity) baseActivity).weightInput.getText().length();
                    ((ColliEpalActivity) baseActivity).weightInput.setSelection(Math.min(before, after));
                }
                return;
        }
    }


}
