/*
 * Dialog confirm listener with two actions chosen by kind. Kind 0 reads the EditText target. On an
 * exact match with a fixed password string it opens the settings activity; otherwise it shows a
 * bad-password message. Any other kind treats target as a photo path. It dismisses the dialog and
 * deletes the file if it exists. It then removes that photo from the owner FotoBolleActivity's
 * parallel name and path lists and refreshes the adapter.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import app.util.AppUtils;
import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.FotoBolleActivity;
import it.htg.autobollettazione.activity.SettingsActivity;

import java.io.File;

/**
 * Implementazioni di confirm a vari dialog:
 * - startSettingsApp  : avvio della pagina settings con password
 * - deletePhoto       : conferma cancellazione di una foto
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;
    public final BaseActivity owner;

    public ConfirmClickListener(BaseActivity owner, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                EditText editText = (EditText) target;
                // The match is exact and case-sensitive with no trimming, so text with a trailing
                // space is rejected.
                if ("<SETTINGS_PASSWORD>".equals(editText.getText().toString())) {
                    AppUtils.writeLog(owner.getApplicationContext(), " - BaseActivity: metodo startSettingsApp metodo onClick - ");
                    owner.startActivity(new Intent(owner, SettingsActivity.class));
                    return;
                }
                owner.showMessage(owner.getString(R.string.BADPSW_MESSAGE));
                break;
            default:
                dialog.dismiss();

                String photoPath = (String) target;
                File photoFile;
                // The list entries below are removed whether or not the file existed on disk.
                if ((photoFile = new File(photoPath)).exists()) {
                    int position = FotoBolleActivity.currentPosition;
                    photoFile.delete();
                }
                // The index is taken before the path is removed, so the name at the same position
                // goes too and both lists stay aligned. The path must be in photoPaths; indexOf
                // returns -1 otherwise and remove(-1) throws.
                int index = ((FotoBolleActivity) owner).photoPaths.indexOf(photoPath);
                ((FotoBolleActivity) owner).photoNames.remove(index);
                ((FotoBolleActivity) owner).photoPaths.remove(photoPath);
                ((FotoBolleActivity) owner).photoAdapter.notifyDataSetChanged();
        }
    }
}
