/*
 * Restricts the height field (mode 0) or the weight field (any other mode) of ScanDocActivity to
 * digits with at most one decimal separator. Before each edit the current text is saved in
 * ultimoTesto. A lone '.' or ',' is cleared. Any text that breaks the pattern is replaced with the
 * saved text.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import it.htg.autobollettazione.activity.ScanDocActivity;

public final class DecimalInputWatcher implements TextWatcher {

    private final ScanDocActivity activity;
    private final int mode;
    /**
     * Text as it was just before the latest change. Both modes store it the same way, and
     * afterTextChanged uses it to undo a rejected edit.
     */
    private String ultimoTesto;

    public DecimalInputWatcher(ScanDocActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.ultimoTesto = "";
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (mode) {
            case 0:
                ultimoTesto = s.toString();
                break;
            default:
                ultimoTesto = s.toString();
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        switch (mode) {
            case 0:
                // Typing only '.' or ',' into an empty field empties it again, so a separator
                // typed alone needs a digit before it.
                if (s.length() == 1 && (s.charAt(0) == '.' || s.charAt(0) == ',')) {
                    activity.heightInput.setText("");
                }
                break;
            default:
                if (s.length() == 1 && (s.charAt(0) == '.' || s.charAt(0) == ',')) {
                    activity.weightInput.setText("");
                }
                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

        switch (mode)

        {
            case 0:
                // The pattern accepts digits with at most one '.' or ',' anywhere, and also the
                // empty string. "12", "12,5" and "12." pass. "1.2.3" and "1a" fail, so the field
                // goes back to the saved text with the cursor at its end.
                if (!s.toString().matches("\\d*(\\.|,)?\\d*")) {
                    activity.heightInput.setText(ultimoTesto);
                    // Riposiziona il cursore alla fine
                    activity.heightInput.setSelection(Math.min(ultimoTesto.length(), activity.heightInput.getText().length()));
                }
                break;
            default:
                if (!s.toString().matches("\\d*(\\.|,)?\\d*")) {
                    activity.weightInput.setText(ultimoTesto);
                    // Riposiziona il cursore alla fine
                    activity.weightInput.setSelection(Math.min(ultimoTesto.length(), activity.weightInput.getText().length()));
                }
                break;
        }
    }
}
