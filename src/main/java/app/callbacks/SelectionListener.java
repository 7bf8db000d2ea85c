/*
 * Reacts to spinner selections. For type 0 it copies the chosen OptionItem into ScanDocActivity's
 * selected class fields and logs them, and shows a toast when nothing is selected. For other types
 * it makes the drop-down list's selection visible again when a valid position is chosen.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.model.OptionItem;
import app.util.AppUtils;
import app.widget.DropDownList;
import app.widget.ListPopupWindow;

import it.htg.autobollettazione.activity.ScanDocActivity;

/**
 * Spinner listener; type 0 casts target to ScanDocActivity, any other type casts it to ListPopupWindow.
 */
public final class SelectionListener implements AdapterView.OnItemSelectedListener {

    private final int type;
    private final Object target;


    public SelectionListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (type) {
            case 0:
                // The adapter's items must be OptionItem instances. The description goes to
                // selectedClassCode, value to selectedClassValue and label to selectedClassName.
                OptionItem selectedItem = (OptionItem) parent.getItemAtPosition(position);

                ((ScanDocActivity) target).selectedClassCode = selectedItem.description;

                ((ScanDocActivity) target).selectedClassValue = selectedItem.value;

                ((ScanDocActivity) target).selectedClassName = selectedItem.label;

                AppUtils.writeLog(((ScanDocActivity) target).getApplicationContext(), " - ScanDocActivity: scelta la classe " + ((ScanDocActivity) target).selectedClassName + " con codice: " + ((ScanDocActivity) target).selectedClassCode + " e value: " + ((ScanDocActivity) target).selectedClassValue);

                break;
            default:
                // An INVALID_POSITION or a null dropDownList leaves the popup untouched.
                if ((position != AdapterView.INVALID_POSITION)) {
                    DropDownList dropDownList = ((ListPopupWindow) target).dropDownList;
                    if (dropDownList != null) {
                        dropDownList.setListSelectionHidden(false);
                        return;
                    }
                }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        switch (type) {
            case 0:
                Toast.makeText(((ScanDocActivity) target), "Nessuna scelta.", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Both branches do nothing, so the call has no effect for any type.
     */
    private void reset(AdapterView<?> parent) {
        switch (type) {
            case 0:
                break;
            default:
                break;
        }
    }
}
