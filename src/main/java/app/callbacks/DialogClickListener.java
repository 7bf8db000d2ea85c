package app.callbacks;

import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import app.util.AppUtils;

/**
 * Mode selects the target type: PIN dialog, text-field clear, dialog action, password toggle or
 * date picker.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public DialogClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                BaseActivity baseActivity = (BaseActivity) target;
                String msg = " - BaseActivity: metodo onClick dialog PIN, premuto il Pulsante: " + baseActivity.inputBackButton.getText() + " - PIN";
                AppUtils.writeLog(baseActivity.getApplicationContext(), msg);

                // Back clears a non-empty PIN first; only a second press on an empty field closes
                // the dialog.
                if (TextUtils.isEmpty(baseActivity.codeInput.getText().toString().trim())) {
                    baseActivity.inputDialog.dismiss();
                } else {
                    baseActivity.codeInput.setText("");
                    baseActivity.codeInput.requestFocus();
                }
            }
            case 1 -> {
                G1.d_2 textView = (G1.d_2) target;
                if (textView.i != null) {
                    Editable s = textView.i.getText();
                    if (s != null) {
                        s.clear();
                    }
                    textView.q();
                }
            }
            case 2 -> {
                G1.l_2 dpDialog = (G1.l_2) target;
                dpDialog.u();
            }
            case 3 -> {
                G1.v_2 textView = (G1.v_2) target;
                if (textView.f != null) {
                    // The cursor position is saved because swapping the transformation method
                    // resets the selection.
                    int pos = textView.f.getSelectionEnd();

                    if (textView.f != null && textView.f.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        textView.f.setTransformationMethod(null);
                    } else {
                        textView.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    if (pos >= 0) {
                        textView.f.setSelection(pos);
                    }
                    textView.q();
                }
            }
            default -> {
                com.google.android.material.datepicker.m_2 dpDialog = (com.google.android.material.datepicker.m_2) target;

                dpDialog.J();
                // Always throws a NullPointerException after J() runs.
                throw null;
            }
        }
    }
}
