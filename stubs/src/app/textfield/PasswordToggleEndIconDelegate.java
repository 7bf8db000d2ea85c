// Stand-in for material's PasswordToggleEndIconDelegate (textfield, not public): its field and refresh call.
package app.textfield;

import android.widget.EditText;

public class PasswordToggleEndIconDelegate {
    public EditText editText;

    /**
     * Does nothing here; material's delegate updates the toggle icon's state.
     */
    public void refreshIconState() {
    }
}
