package app.callbacks;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import it.htg.autobollettazione.activity.SplashActivity;

/**
 * Enter key on the PIN field submits it the same way the confirm button does, but always through
 * remote authorization.
 */
public final class SplashKeyListener implements View.OnKeyListener {

    public final SplashActivity activity;

    public SplashKeyListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        SplashActivity splashActivity = this.activity;
        splashActivity.getClass();
        boolean handled = false;
        // Only Enter is consumed; returning false for other keys, or when validation fails, lets
        // the field handle them normally. The field passes the key-up only after a consumed
        // key-down, so the up is consumed without sending the PIN again.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) return true;
            boolean valid = splashActivity.validateInputs();
            if (valid) {
                EditText editText = (EditText) view;
                BaseActivity.hideKeyboard(editText);
                String raw = splashActivity.pinInput.getText().toString().trim().toUpperCase();
                String clean = BaseActivity.formatCode(raw);
                String nameDispo = splashActivity.deviceNameInput.getText().toString().trim().toUpperCase();
                // Writes the normalized values back into the fields so the user sees what was
                // sent.
                splashActivity.pinInput.setText(clean);
                splashActivity.deviceNameInput.setText(nameDispo);
                splashActivity.getSharedPreferences("PrefPin", Context.MODE_PRIVATE).edit().putString("mysharednamedispo", nameDispo).apply();

                splashActivity.requestPinAuthorization(clean, "", nameDispo);
                handled = true;
            }
        }
        return handled;
    }
}
