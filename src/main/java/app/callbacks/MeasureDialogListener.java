package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.solmero.NetworkManager;
import app.solmero.ShapeModelFactory;
import app.text.TextFormatter;
import app.model.Measurements;
import app.util.AppUtils;

import it.htg.autobollettazione.activity.ScanDocActivity;
import it.htg.autobollettazione.service.ForegroundRivelioService;

import java.util.Iterator;
import java.util.List;

/**
 * Handles the buttons of confirm dialogs. kind 0 deletes all measures, 1 leaves the app on back
 * press, and anything else keeps the measures.
 */
public final class MeasureDialogListener implements DialogInterface.OnClickListener {

    private final ScanDocActivity activity;
    private final int kind;

    public MeasureDialogListener(ScanDocActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {


        switch (kind) {
            case 0:
                // premuto il pulsante Elimina tutte le misure nel pannello delle misure
                AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: premuto il pulsante ELIMINA TUTTE LE MISURE nel pannello delle misure");
                // The piece total is reset together with the list, so the next time the panel
                // opens it does not show a stale sum.
                activity.totQta = 0;

                // pulisco l'INTERA SUMMARY MISURE
                activity.riepilogoMisure.setVisibility(View.GONE);
                activity.riepilogoMisure.setText("");

                //cancella tutte le misure inserite
                activity.misureInserite.clear();
                // The singleton is set back to null, not just emptied, because null is what other
                // code checks to mean "no measures".
                ShapeModelFactory.getInstance().topRightCorner = null;

                activity.addMeasureButton.setEnabled(true);
                activity.takePhotoButton.setEnabled(true);

                dialog.dismiss();

                break;
            case 1:
                // significa che hai premuto il tasto INDIETRO per uscire dall'applicazione
                AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: metodo onBackPressed premuto tasto INDIETRO, esce dall'applicazione e stop servizio foreground rivelio");

                // The singleton is fetched (created if missing) and the result is discarded.
                ShapeModelFactory.getInstance().getClass();
                activity.menuItem.setVisible(false);

                NetworkManager.getInstance(activity.getApplicationContext()).cleanup();

                // fermo il servizio foreground
                Intent serviceIntent = new Intent(activity.getApplicationContext(), ForegroundRivelioService.class);
                // The foreground service is stopped before the back press is passed on, so it does
                // not outlive the activity.
                activity.stopService(serviceIntent);

                ScanDocActivity.callSuperOnBackPressed(activity);

                break;
            default:
                // premuto il pulsante Mantieni le misure nel pannello delle misure
                AppUtils.writeLog(activity.getApplicationContext(), " - ScanDocActivity: premuto il pulsante MANTIENI LE MISURE nel pannello delle misure");

                String summary = "";
                // This assumes topRightCorner is non-null. The keep dialog is only shown when it is
                // non-null, so this path is reached only in that case.
                for (Iterator<Measurements> it = ((List<Measurements>) ShapeModelFactory.getInstance().topRightCorner).iterator(); it.hasNext(); ) {
                    Measurements entry = it.next();
                    // substring(1) drops the first character of each entry's toString; an empty
                    // toString would throw here.
                    summary += entry.toString().substring(1) + "\n";
                }

                // effettiva popolazione della SUmmary misure
                activity.riepilogoMisure.setVisibility(View.VISIBLE);
                activity.riepilogoMisure.setText(TextFormatter.format(summary));

                // permette di aggiungere misure solo se non se ne hanno già 20
                if (activity.misureInserite.size() != 20) {
                    activity.addMeasureButton.setEnabled(true);
                } else {
                    activity.addMeasureButton.setEnabled(false);
                }

                dialog.dismiss();

                activity.takePhotoButton.setEnabled(true);

                break;
        }
    }
}
