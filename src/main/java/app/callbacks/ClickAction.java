/*
 * View click listener with two actions chosen by kind. Kind 0 treats target as a Dialog: it
 * dismisses the dialog if it is showing, then finishes the owner. Any other kind treats the owner
 * as a LoginActivity. If the PIN field holds non-blank text, it starts the connection. Otherwise
 * it focuses the field, syncs the target Button's enabled state and shows the user-code error.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.LoginActivity;

/**
 * Listener dei pulsanti del dialog di conferma in BaseActivity.
 * Implementa:
 *  - close del dialog
 *  - uscita dal flusso (finish)
 *  - in LoginActivity, avvio del login o segnalazione del codice utente mancante
 */
public final class ClickAction implements View.OnClickListener {

    public final int kind;
    public final BaseActivity owner;
    public final KeyEvent.Callback target;

    public ClickAction(BaseActivity owner, KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // Target must be a Dialog or null; a null target skips the dismiss and the owner
                // is still finished.
                Dialog dialog = (Dialog) target;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                owner.finish();
                break;
            default:
                // Throws ClassCastException unless the owner is a LoginActivity; the later Button
                // cast only runs on the empty-PIN path.
                LoginActivity loginActivity = (LoginActivity) owner;
                // Trimming makes whitespace-only input count as empty, e.g. "   " falls through to
                // the error path.
                if (!loginActivity.pinEditText.getText().toString().trim().isEmpty()) {
                    loginActivity.updateConnectionStatus(true);
                    return;
                }
                loginActivity.pinEditText.requestFocus();
                // The trimmed text is already known to be empty on this path, so enabled is false
                // and the button ends up disabled.
                boolean enabled = !loginActivity.pinEditText.getText().toString().trim().isEmpty();
                Button button = (Button) target;
                button.setEnabled(enabled);
                String message = loginActivity.resources.getString(R.string.IDS_USER_CODE_ERROR);
                loginActivity.showMessage(message);
                break;
        }
    }
}
