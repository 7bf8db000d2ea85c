// Stand-in for material's clear-text end-icon delegate (textfield): its field and refresh call.
package G1;

import android.widget.EditText;

public class d_2 {
    public EditText i;

    public void q() {
    }
}
