// Stand-in for material's password-toggle end-icon delegate (textfield): its field and refresh call.
package G1;

import android.widget.EditText;

public class v_2 {
    public EditText f;

    public void q() {
    }
}
