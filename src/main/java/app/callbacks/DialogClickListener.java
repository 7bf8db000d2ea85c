/*
 * Shared click handler whose mode fixes both the target's type and the action. The actions are:
 * the PIN dialog's back button in BaseActivity, clearing a text field, showing or hiding a
 * dropdown, toggling password visibility, or a date picker action. The target is cast on each
 * click, so it must match the mode given at construction.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import app.util.AppUtils;
import app.textfield.ClearTextEndIconDelegate;
import app.textfield.DropdownMenuEndIconDelegate;
import app.textfield.PasswordToggleEndIconDelegate;
import app.datepicker.DatePickerTarget;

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

                // A press on an empty code closes the dialog. With text present, the press only
                // clears the field and keeps focus on it, so a second press is needed to close.
                if (TextUtils.isEmpty(baseActivity.codeInput.getText().toString().trim())) {
                    baseActivity.inputDialog.dismiss();
                } else {
                    baseActivity.codeInput.setText("");
                    baseActivity.codeInput.requestFocus();
                }
            }
            case 1 -> {
                ClearTextEndIconDelegate delegate = (ClearTextEndIconDelegate) target;
                // A delegate with no attached edit text ignores the click.
                if (delegate.editText != null) {
                    Editable text = delegate.editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // Called after clearing so the end icon matches the now-empty field.
                    delegate.refreshIconState();
                }
            }
            case 2 -> {
                DropdownMenuEndIconDelegate delegate = (DropdownMenuEndIconDelegate) target;
                delegate.showHideDropdown();
            }
            case 3 -> {
                PasswordToggleEndIconDelegate delegate = (PasswordToggleEndIconDelegate) target;
                if (delegate.editText != null) {
                    // The cursor position is saved before the transformation change and restored
                    // after it, so toggling keeps the caret where it was.
                    int pos = delegate.editText.getSelectionEnd();

                    // A PasswordTransformationMethod means the text is hidden, so removing it
                    // shows the text. Any other state, including none, switches to hidden.
                    if (delegate.editText != null && delegate.editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        delegate.editText.setTransformationMethod(null);
                    } else {
                        delegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    // getSelectionEnd returns -1 when there is no selection, and then nothing is
                    // restored.
                    if (pos >= 0) {
                        delegate.editText.setSelection(pos);
                    }
                    delegate.refreshIconState();
                }
            }
            default -> {
                DatePickerTarget dpDialog = (DatePickerTarget) target;

                dpDialog.J();
                throw null;
            }
        }
    }
}
