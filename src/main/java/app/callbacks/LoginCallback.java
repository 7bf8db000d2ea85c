/*
 * Receives the outcome of a barcode scan task and writes it into the login screen's PIN field. On
 * success the raw value goes into the field and the connection status is updated. On failure or
 * cancellation a message is written there instead. The owner's target must be a LoginActivity.
 */
package app.callbacks;

import app.barcode.ScanResult;
import app.scanning.ScanException;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.LoginActivity;

public final class LoginCallback
        implements OnSuccessListener, OnFailureListener, OnCanceledListener {

    public final TargetClickListener owner;

    public LoginCallback(TargetClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        ScanResult scanResult = (ScanResult) result;
        LoginActivity activity = (LoginActivity) this.owner.target;
        activity.pinEditText.setText(scanResult.getRawValue());
        activity.updateConnectionStatus(true);
    }

    @Override
    public void onFailure(Exception exception) {

        LoginActivity activity = (LoginActivity) owner.target;
        if (exception instanceof ScanException) {
            // A ScanException with error code 202 shows the permission message, and any other code
            // shows the generic scan error formatted with the exception. Other exceptions show
            // their own message.
            activity.pinEditText.setText(((ScanException) exception).errorCode != 202 ? activity.getString(R.string.scan_error, exception) :
                    activity.getString(R.string.scan_error_permission));
        } else {
            activity.pinEditText.setText(exception.getMessage());
        }
    }

    @Override
    public void onCanceled(){
        LoginActivity activity = (LoginActivity) this.owner.target;
        activity.pinEditText.setText(activity.getString(R.string.scan_cancelled));
    }
}
