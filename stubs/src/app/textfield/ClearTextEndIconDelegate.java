// Stand-in for material's ClearTextEndIconDelegate (textfield, not public): its field and refresh call.
package app.textfield;

import android.widget.EditText;

public class ClearTextEndIconDelegate {
    public EditText editText;

    /**
     * Does nothing here; material's delegate updates the end icon's state.
     */
    public void refreshIconState() {
    }
}
