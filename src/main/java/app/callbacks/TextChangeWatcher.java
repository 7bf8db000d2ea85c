/*
 * Text watcher whose kind picks which control it keeps in step with typed text. Kind 0 enables the
 * base activity's confirm button when its input is valid, and makes the button visible after a
 * deletion. Kind 1 enables the settings save button for non-blank text. Any other kind enables the
 * splash activity's activate button only while both PIN and device name are non-blank, then stores
 * the upper-cased device name after each change. The host must be the activity type its kind
 * expects, or the cast throws.
 */
package app.callbacks;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import it.htg.autobollettazione.activity.SettingsActivity;
import it.htg.autobollettazione.activity.SplashActivity;

/**
 * Listener per i cambiamenti di testo nei vari input.
 * Ciascun tipo realizza piccoli controlli e normalizzazioni (uppercase, trim) o abilitazioni dei pulsanti.
 */
public final class TextChangeWatcher implements TextWatcher {

    public final Activity host;
    public final int kind;

    public TextChangeWatcher(Activity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    private void noopBefore(int start, int count, int after, CharSequence s) {
    }

    private void noopChange(int start, int before, int count, CharSequence s) {
    }

    private void noopAfter(Editable editable) {
    }

    private void noopBeforeAlt(int start, int count, int after, CharSequence s) {
    }

    private void noopAfterAlt(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0:
                updateConfirmButton("onTextChanged", s, start, before, count);
                break;
            case 1:
                updateSaveButton("onTextChanged", s, start, before, count);
                break;
            default:
                // Both fields are read on each change, whichever one triggered it; e.g. PIN "1234"
                // with name "  " leaves the button disabled.
                SplashActivity splashActivity = (SplashActivity) host;
                String pinTrimmed = splashActivity.pinInput.getText().toString().trim();
                String nameTrimmed = splashActivity.deviceNameInput.getText().toString().trim();
                boolean enabled = !pinTrimmed.isEmpty() && !nameTrimmed.isEmpty();
                splashActivity.activateButton.setEnabled(enabled);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (kind) {
            case 0:
            case 1:
                break;
            // Runs after every change, so deviceName always holds the trimmed, upper-cased current
            // text, e.g. " tab1 " becomes "TAB1".
            default:
                ((SplashActivity) host).deviceName = ((SplashActivity) host).deviceNameInput.getText().toString().trim().toUpperCase();
        }
    }

    /**
     * Uses the changed text itself, so whitespace-only text disables the save button.
     */
    private void updateSaveButton(String methodName, CharSequence s, int start, int before, int count) {
        ((SettingsActivity) host).saveButton.setEnabled(!s.toString().trim().isEmpty());
    }

    private void updateConfirmButton(String methodName, CharSequence s, int start, int before, int count) {
        ((BaseActivity) host).confirmButton.setEnabled(((BaseActivity) host).isInputValid());
        // before > count means more characters were removed than added, e.g. a backspace gives
        // before 1 and count 0. The button is then made visible but is never hidden here.
        if (before > count) {
            ((BaseActivity) host).confirmButton.setVisibility(View.VISIBLE);
        }
    }
}
