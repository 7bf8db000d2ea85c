/*
 * Button listener for the back-confirmation dialog of the measures summary screen. Both kinds log
 * the choice, dismiss the dialog and finish the activity with RESULT_CANCELED. They differ only in
 * the string placed in the "ResultMisureCancelled" extra: kind 0 sends the keep-measures label and
 * any other kind sends the cancel-all label. The calling activity tells the two choices apart only
 * by that text.
 */
package app.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.util.AppUtils;
import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.SummaryMisureActivity;

/**
 * Listener dei pulsanti del dialog di back in SummaryMisureActivity.
 * Si occupa di annullare e tornare indietro (MANTIENI MISURE oppure ANNULLA TUTTO).
 */
public final class SummaryBackListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final SummaryMisureActivity summaryMisureActivity;

    public SummaryBackListener(SummaryMisureActivity summaryMisureActivity, int kind) {
        this.kind = kind;
        this.summaryMisureActivity = summaryMisureActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                SummaryMisureActivity keepActivity = summaryMisureActivity;
                AppUtils.writeLog(keepActivity.getApplicationContext(), " - SummaryMisureActivity: metodo onbackpressed, premuto tasto INDIETRO e premuto il pulsante MANTIENI LE MISURE");
                dialog.dismiss();
                Intent keepIntent = new Intent();
                // The extra holds a localized resource string, so the caller must compare it
                // against the same resource, not a literal.
                keepIntent.putExtra("ResultMisureCancelled", keepActivity.resources.getString(R.string.IDS_MANTIENI_MISURE));
                // setResult comes before finish so that the result is delivered to the caller.
                keepActivity.setResult(Activity.RESULT_CANCELED, keepIntent);
                keepActivity.finish();
                break;
            // Every kind other than 0, not just 1, clears all measures.
            default:
                SummaryMisureActivity clearActivity = summaryMisureActivity;
                AppUtils.writeLog(clearActivity.getApplicationContext(), " - SummaryMisureActivity: metodo onbackpressed, premuto tasto INDIETRO e premuto il pulsante CANCELLA TUTTE LE MISURE");
                dialog.dismiss();
                Intent clearIntent = new Intent();
                clearIntent.putExtra("ResultMisureCancelled", clearActivity.resources.getString(R.string.IDS_ANNULLA_TUTTO));
                clearActivity.setResult(Activity.RESULT_CANCELED, clearIntent);
                clearActivity.finish();
                break;
        }
    }
}
