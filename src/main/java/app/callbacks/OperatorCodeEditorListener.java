/*
 * Reacts to the IME Next action on the login PIN field. When the field holds non-blank text, it
 * logs the entry and updates the connection status.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.AppUtils;

import it.htg.autobollettazione.activity.LoginActivity;

public final class OperatorCodeEditorListener implements TextView.OnEditorActionListener {

	public final LoginActivity activity;

	public OperatorCodeEditorListener(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

		// Text made only of spaces passes this length check but fails the trimmed check below, so
		// it is only logged.
		if(activity.pinEditText.getText().length() > 0){
			switch (actionId){
				/*
				 * loginOperatorCode reso partecipe della manipolazione dell'editText
				 */
				case EditorInfo.IME_ACTION_NEXT: {
					AppUtils.writeLog(activity.getApplicationContext(), " - LoginActivity: loginOperatorCode metodo onEditorAction Scrittura a mano dell'operatore/Borderò: " + activity.pinEditText.getText().toString().toUpperCase().trim());
					if(!activity.pinEditText.getText().toString().trim().isEmpty())
						activity.updateConnectionStatus(true);
					break;
				}

			}
		}
		// Returning false leaves the action unconsumed, so the system still performs its default
		// Next handling.
		return false;
	}
}
