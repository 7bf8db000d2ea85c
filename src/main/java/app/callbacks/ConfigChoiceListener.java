package app.callbacks;

import android.content.DialogInterface;

import app.model.Configuration;
import app.util.AppUtils;
import it.htg.autobollettazione.activity.SplashActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Listener del dialog di selezione della configurazione.
 * Ricerca la configurazione corrispondente per label, la valorizza in memoria e richiede PIN.
 */
public final class ConfigChoiceListener implements DialogInterface.OnClickListener {

    /**
     * The activity receives the chosen label and drives the PIN request; this listener holds no
     * state of its own.
     */
    public final SplashActivity splashActivity;
    /**
     * Labels shown in the dialog; the position passed to onClick indexes into this list.
     */
    public final ArrayList<String> cfgChoices;
    public final ArrayList<Configuration> cfgList;
    public final String scannedValue;

    public ConfigChoiceListener(SplashActivity splashActivity,
                                ArrayList<String> cfgChoices,
                                ArrayList<Configuration> cfgList,
                                String scannedValue) {
        this.splashActivity = splashActivity;
        this.cfgChoices = cfgChoices;
        this.cfgList = cfgList;
        this.scannedValue = scannedValue;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // "which" is the position of the tapped item, so it must be a valid index into cfgChoices.
        String chosenCode = cfgChoices.get(which);
        // The label is stored on the activity before any lookup, so it stays set even when no
        // configuration matches.
        splashActivity.chosenConfigCode = chosenCode;
        dialog.dismiss();

        String configId;
        // Matching is by exact, case-sensitive equality with the codes the dialog shows. When several
        // entries share a label, the first one in list order wins, because sorting by the same key leaves equal
        // elements in place.
        List<Configuration> list = cfgList.stream()
                .filter(configuration -> configuration.code.equals(chosenCode))
                .sorted(Comparator.comparing(configuration -> configuration.code))
                .collect(Collectors.toList());

        // An empty result only writes a log line. No PIN request is made and the dialog is already
        // dismissed.
        if (!list.isEmpty()) {
            configId = list.get(0).id;
            AppUtils.writeLog(splashActivity.getApplicationContext(), " - SplashActivity: metodo showSingleChoiceDialogCfg sono presenti piu' di una configurazione,  SCELTA CONFIGURAZIONE: [" + splashActivity.chosenConfigCode + "] con ID: [" + configId + "] Esegue metodo doPinRequest");
            String deviceName = splashActivity.deviceName;
            splashActivity.requestPinAuthorization(scannedValue, configId, deviceName);
        } else {
            AppUtils.writeLog(splashActivity.getApplicationContext(), " - SplashActivity: metodo showSingleChoiceDialogCfg Errore, nessuna configurazione trovata per la scelta: " + splashActivity.chosenConfigCode);
        }
    }
}
