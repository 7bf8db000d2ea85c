/*
 * Copies a checkbox's new state onto the owning activity's send-L64 checkbox and logs the result.
 * Mode 0 targets HomeActivity's confirmCheckBox, and any other mode targets ScanDocActivity's
 * sendL64Box.
 */
package app.callbacks;

import android.widget.CompoundButton;

import app.util.AppUtils;

import it.htg.autobollettazione.activity.HomeActivity;
import it.htg.autobollettazione.activity.ScanDocActivity;

public final class InvioL64CheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;

    /**
     * Cast to the concrete activity per mode, so the mode must match the activity passed in.
     */
    public final BaseActivity activity;

    public InvioL64CheckListener(BaseActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (mode){
            case 0: {
                HomeActivity homeActivity = ((HomeActivity) activity);
                // The log line reads isChecked after setChecked, so it records the state actually
                // applied.
                homeActivity.confirmCheckBox.setChecked(checked);
                AppUtils.writeLog(homeActivity.getApplicationContext(), " - ColliEpalActivity: premuto checkbox inviaL64 che diventa = " + homeActivity.confirmCheckBox.isChecked());
                break;
            }

            default: {
                ScanDocActivity scanDocActivity = ((ScanDocActivity) activity);
                scanDocActivity.sendL64Box.setChecked(checked);
                AppUtils.writeLog(scanDocActivity.getApplicationContext(), " - ScanDocActivity: check inviaL64 = " + scanDocActivity.sendL64Box.isChecked());
                break;
            }
        }
    }
}
