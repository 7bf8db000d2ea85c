package app.callbacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.solmero.ApiClientProvider;
import app.solmero.ShapeModelFactory;
import app.util.AppUtils;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.AccessoriActivity;
import it.htg.autobollettazione.activity.LoginActivity;
import it.htg.autobollettazione.activity.MisureCustomActivity;
import it.htg.autobollettazione.activity.SettingsActivity;

import state.C0_2;
import state.y0;

import java.util.ArrayList;

/**
 * Shared click listener whose mode decides which type target is cast to; a mismatched target fails
 * with ClassCastException.
 */
public final class ActionClickListener2 implements View.OnClickListener {

    public final int mode;

    public final Object target;

    public ActionClickListener2(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Constructor for mode 6, which takes the default branch.
     */
    public ActionClickListener2(C0_2 holder) {
        this.mode = 6;
        this.target = holder;

        holder.a.getContext();
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {
            case 0 -> {

                AccessoriActivity accessActivity = (AccessoriActivity) target;
                AppUtils.writeLog(accessActivity.getApplicationContext(), " - AccessoriActivity: premuto pulsante CONFERMA ACCESSORI");
                ArrayList rateItem = (ArrayList) ShapeModelFactory.getInstance().bottomRightSize;
                Intent resultIntent = new Intent();
                // The OK result is set only when accessories were chosen; otherwise the activity
                // finishes with the default result.
                if (rateItem != null) {
                    accessActivity.setResult(Activity.RESULT_OK, resultIntent);
                }
                accessActivity.finish();
            }
            case 1 -> {

                LoginActivity loginActivity = (LoginActivity) target;
                Context context = loginActivity.getApplicationContext();
                s2.a_2 scanOptions = new s2.a_2(1);
                t2.c_2 svc = new t2.c_2(context, scanOptions);

                k1.o_2 task = svc.a();

                // Separate listener instances receive success, failure and cancel of the scan
                // task.
                LoginScanListener r2 = new LoginScanListener(this);
                K0.k_2 r1 = k1.j_2.a;
                task.e(r1, r2);
                LoginScanListener r11 = new LoginScanListener(this);
                task.c(r1, r11);
                LoginScanListener r12 = new LoginScanListener(this);
                task.a(r1, r12);
            }
            case 2 -> {

                MisureCustomActivity misAct = (MisureCustomActivity) target;
                AppUtils.writeLog(misAct.getApplicationContext(), " - MisureCustomActivity: inserite misure custom: Larghezza = " + misAct.lengthPicker.getValue() + " e profondità = " + misAct.widthPicker.getValue());
                // The picker values are stored as strings in the shared model before the result is
                // returned.
                ShapeModelFactory.getInstance().bottomLeftEdge = String.valueOf(misAct.lengthPicker.getValue());
                ShapeModelFactory.getInstance().bottomRightEdge = String.valueOf(misAct.widthPicker.getValue());
                misAct.setResult(Activity.RESULT_OK);
                misAct.finish();
            }
            case 3 -> {
                SettingsActivity settingsAct = (SettingsActivity) target;
                String username = TextHelper.readText(settingsAct.userNameField);
                String password = TextHelper.readText(settingsAct.passwordField);
                String server = TextHelper.readText(settingsAct.serverUrlField);
                String port = TextHelper.readText(settingsAct.portField);
                String apiKey = TextHelper.readText(settingsAct.apiKeyField);
                String release = TextHelper.readText(settingsAct.emailField);
                String referent = TextHelper.readText(settingsAct.phoneField);
                String timeout = TextHelper.readText(settingsAct.timeoutField);
                boolean autoSend = settingsAct.autoSendBox.isChecked();
                boolean sound = settingsAct.notifyBox.isChecked();
                boolean rememberPass = settingsAct.rememberPasswordBox.isChecked();
                String code = TextHelper.readText(settingsAct.codeField);
                String ragione = TextHelper.readText(settingsAct.addressField);
                String cognome = TextHelper.readText(settingsAct.surnameField);
                String nome = TextHelper.readText(settingsAct.nameField);
                String via = TextHelper.readText(settingsAct.groupField);
                String brand = TextHelper.readText(settingsAct.branchField);
                String city = TextHelper.readText(settingsAct.cityField);
                String cap = TextHelper.readText(settingsAct.postalCodeField);
                String prov = TextHelper.readText(settingsAct.provinceField);
                // The country and province-name values are read from the postal-code and province
                // fields, so they repeat cap and prov.
                String paese = TextHelper.readText(settingsAct.postalCodeField);
                String provincia = TextHelper.readText(settingsAct.provinceField);
                String fiscalCode = TextHelper.readText(settingsAct.taxCodeField);
                String iva = TextHelper.readText(settingsAct.vatField);

                AlertDialog.Builder datiAlert = new AlertDialog.Builder(settingsAct);

                datiAlert.setTitle(R.string.titlePopupSettings);
                datiAlert.setIcon(android.R.drawable.ic_dialog_alert);
                datiAlert.setCancelable(false);

                boolean checksPassati = false;

                // Every listed field must be non-empty; surname and name are not checked.
                if (!username.isEmpty() && !password.isEmpty() && !server.isEmpty() && !port.isEmpty() && !apiKey.isEmpty() && !release.isEmpty() && !referent.isEmpty() && !timeout.isEmpty() && !ragione.isEmpty() && !via.isEmpty() && !brand.isEmpty() && !city.isEmpty() && !cap.isEmpty() && !prov.isEmpty() && !code.isEmpty() && !paese.isEmpty() && !provincia.isEmpty() && !fiscalCode.isEmpty() && !iva.isEmpty()) {
                    checksPassati = true;
                }


                if (checksPassati) {
                    //aggiornamento dati in settings
                    ApiClientProvider dBmanager = ApiClientProvider.getInstance(settingsAct.getApplicationContext());
                    datiAlert.setNeutralButton(R.string.close, new ConfirmCloseListener(settingsAct, 1));
                    int CAPInt;
                    try {
                        // The country value is parsed as an int and falls back to 21 when it is
                        // not numeric.
                        CAPInt = Integer.parseInt(paese);
                    } catch (NumberFormatException e) {
                        e.getMessage();
                        CAPInt = 21;
                    }
                    dBmanager.saveSettings(username, password, server, port, apiKey, release, referent, timeout, autoSend, sound, ragione, cognome, nome, via, brand, city, cap, prov, rememberPass, code, CAPInt, provincia, fiscalCode, iva);
                    datiAlert.setMessage(R.string.fields_changed);
                } else {
                    datiAlert.setNeutralButton(R.string.close, new AckClickListener(4));
                    datiAlert.setMessage(R.string.invalid_fields);
                }
                datiAlert.create().show();
            }
            case 4 -> {

                com.google.android.material.datepicker.k_2 kDate = (com.google.android.material.datepicker.k_2) target;

                // Switches the date picker between its two input modes and announces the switch
                // for accessibility.
                if (kDate.e0 == 2) {
                    kDate.I(1);
                    kDate.h0.announceForAccessibility(kDate.C().getResources().getString(2131951903));
                } else if (kDate.e0 == 1) {
                    kDate.I(2);
                    kDate.g0.announceForAccessibility(kDate.C().getResources().getString(2131951904));
                }
            }
            case 5 -> {
                Toolbar tool = (Toolbar) target;
                i.i_2 item = null;
                y0 expanded = tool.R;
                if (expanded != null) {
                    item = expanded.i;
                }
                // Collapses the expanded action view only when the toolbar has one.
                if (item != null) {
                    item.collapseActionView();
                }
            }
            default -> {
                C0_2 action = (C0_2) target;
                if (action.k != null) {
                    action.getClass();
                }
            }
        }
    }

}
