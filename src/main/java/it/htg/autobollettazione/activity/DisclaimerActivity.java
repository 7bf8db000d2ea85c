package it.htg.autobollettazione.activity;

import app.callbacks.DisclaimerClickHandler;

import android.app.Activity;
import android.os.Bundle;

import it.htg.autobollettazione.R;

/**
 * Condizioni d'uso mostrate al primo avvio (SplashActivity, richiesta 5): ACCETTO salva il
 * consenso e restituisce RESULT_OK, RIFIUTO (o il tasto indietro) restituisce RESULT_CANCELED.
 */
public class DisclaimerActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);

        // 0 is accept, 1 is refuse; the handler sets the result that SplashActivity reads.
        findViewById(R.id.btnAccettaDisclaimer).setOnClickListener(new DisclaimerClickHandler(this, 0));
        findViewById(R.id.btnRifiutaDisclaimer).setOnClickListener(new DisclaimerClickHandler(this, 1));
    }
}
