package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import app.solmero.NetworkManager;
import app.solmero.ShapeModelFactory;
import app.util.AppUtils;
import it.htg.autobollettazione.activity.LoginActivity;
import it.htg.autobollettazione.service.ForegroundRivelioService;

/**
 * Listener dei pulsanti del dialog di back in LoginActivity.
 * - Avvia la pagina per aprire dati roaming
 * - Chiude l'app fermando il servizio in primo piano
 */
public final class LoginBackListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final LoginActivity loginActivity;

    public LoginBackListener(LoginActivity loginActivity, int kind) {
        this.kind = kind;
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
                loginActivity.startActivity(intent);
                break;
            default:
                AppUtils.writeLog(loginActivity.getApplicationContext(), " - LoginActivity: metodo onBackPressed premuto tasto INDIETRO, esce dall'applicazione ");
                // The singleton is fetched just for its side effect of being created; the result
                // is discarded.
                ShapeModelFactory.getInstance();
                loginActivity.menuItem.setVisible(false);
                // Network cleanup and stopping the foreground service happen before exitActivity, so
                // neither outlives the exit.
                NetworkManager.getInstance(loginActivity.getApplicationContext()).cleanup();

                Intent serviceIntent = new Intent(loginActivity.getApplicationContext(), ForegroundRivelioService.class);
                loginActivity.stopService(serviceIntent);

                LoginActivity.exitActivity(loginActivity);
                break;
        }
    }
}
