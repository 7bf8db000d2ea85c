/*
 * Click handler shared by several screens, where the mode chosen at construction fixes both the
 * target's type and the action. It confirms accessories, scans a login code, saves custom
 * measures, validates and saves settings, or switches a calendar between day and year selection.
 * It can also collapse a toolbar's expanded action view or handle a ToolbarWidgetWrapper. Modes 0
 * and 2 exchange data through fields of the ShapeModelFactory singleton, not through Intent
 * extras.
 */
package app.callbacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.widget.Toolbar;

import app.solmero.AppSettings;
import app.solmero.ShapeModelFactory;
import app.util.AppUtils;
import app.codescanner.GmsBarcodeScanner;
import app.codescanner.GmsBarcodeScannerOptions;
import app.datepicker.MaterialCalendar;
import app.menu.MenuEntry;
import app.widget.ToolbarWidgetWrapper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import it.htg.autobollettazione.R;
import it.htg.autobollettazione.activity.AccessoriActivity;
import it.htg.autobollettazione.activity.LoginActivity;
import it.htg.autobollettazione.activity.MisureCustomActivity;
import it.htg.autobollettazione.activity.SettingsActivity;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class TargetClickListener implements View.OnClickListener {

    public final int mode;

    public final Object target;

    public TargetClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * This constructor sets mode 6, which falls to the default branch.
     */
    public TargetClickListener(ToolbarWidgetWrapper holder) {
        this.mode = 6;
        this.target = holder;

        holder.toolbar.getContext();
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {
            case 0 -> {

                AccessoriActivity accessActivity = (AccessoriActivity) target;
                AppUtils.writeLog(accessActivity.getApplicationContext(), " - AccessoriActivity: premuto pulsante CONFERMA ACCESSORI");
                // bottomRightSize holds the chosen accessories. AccessoriBackListener nulls it
                // when the user leaves without saving.
                ArrayList accessories = (ArrayList) ShapeModelFactory.getInstance().bottomRightSize;
                Intent resultIntent = new Intent();
                // With no list, the activity finishes without setting a result, so the caller
                // receives Android's default RESULT_CANCELED.
                if (accessories != null) {
                    accessActivity.setResult(Activity.RESULT_OK, resultIntent);
                }
                accessActivity.finish();
            }
            case 1 -> {

                LoginActivity loginActivity = (LoginActivity) target;
                Context context = loginActivity.getApplicationContext();
                GmsBarcodeScannerOptions scanOptions = new GmsBarcodeScannerOptions(1);
                GmsBarcodeScanner scanner = new GmsBarcodeScanner(context, scanOptions);

                Task task = scanner.startScan();

                Executor mainThread = TaskExecutors.MAIN_THREAD;
                // Success, failure and cancellation each go to a new LoginCallback on the main
                // thread, each given this listener.
                task.addOnSuccessListener(mainThread, new LoginCallback(this));
                task.addOnFailureListener(mainThread, new LoginCallback(this));
                task.addOnCanceledListener(mainThread, new LoginCallback(this));
            }
            case 2 -> {

                MisureCustomActivity misAct = (MisureCustomActivity) target;
                AppUtils.writeLog(misAct.getApplicationContext(), " - MisureCustomActivity: inserite misure custom: Larghezza = " + misAct.larghezzaNumberPickerCustom.getValue() + " e profondità = " + misAct.lunghezzaNumberPickerCustom.getValue());
                // The picker values are stored as strings, width in bottomLeftEdge and length in
                // bottomRightEdge. For example, 120 and 80 become "120" and "80".
                ShapeModelFactory.getInstance().bottomLeftEdge = String.valueOf(misAct.larghezzaNumberPickerCustom.getValue());
                ShapeModelFactory.getInstance().bottomRightEdge = String.valueOf(misAct.lunghezzaNumberPickerCustom.getValue());
                misAct.setResult(Activity.RESULT_OK);
                misAct.finish();
            }
            case 3 -> {
                SettingsActivity settingsAct = (SettingsActivity) target;
                // StringTable.readText turns each field into a string for the emptiness checks
                // below.
                String username = StringTable.readText(settingsAct.userNameField);
                String password = StringTable.readText(settingsAct.passwordField);
                String server = StringTable.readText(settingsAct.serverUrlField);
                String port = StringTable.readText(settingsAct.portField);
                String apiKey = StringTable.readText(settingsAct.apiKeyField);
                String email = StringTable.readText(settingsAct.emailField);
                String phone = StringTable.readText(settingsAct.phoneField);
                String timeout = StringTable.readText(settingsAct.timeoutField);
                boolean autoSend = settingsAct.autoSendBox.isChecked();
                boolean notifications = settingsAct.notifyBox.isChecked();
                boolean rememberPass = settingsAct.rememberPasswordBox.isChecked();
                String customCode = StringTable.readText(settingsAct.codeField);
                String address = StringTable.readText(settingsAct.addressField);
                String surname = StringTable.readText(settingsAct.surnameField);
                String name = StringTable.readText(settingsAct.nameField);
                String groupCode = StringTable.readText(settingsAct.groupField);
                String branch = StringTable.readText(settingsAct.branchField);
                String city = StringTable.readText(settingsAct.cityField);
                String postalCode = StringTable.readText(settingsAct.postalCodeField);
                String province = StringTable.readText(settingsAct.provinceField);
                // The street number and the country have their own fields.
                String streetNumberText = StringTable.readText(settingsAct.numberField);
                String country = StringTable.readText(settingsAct.countryField);
                String fiscalCode = StringTable.readText(settingsAct.taxCodeField);
                String vatNumber = StringTable.readText(settingsAct.vatField);

                AlertDialog.Builder datiAlert = new AlertDialog.Builder(settingsAct);

                datiAlert.setTitle(R.string.titlePopupSettings);
                datiAlert.setIcon(android.R.drawable.ic_dialog_alert);
                datiAlert.setCancelable(false);

                boolean checksPassati = false;

                // Every text field except surname and name must be non-empty. The three checkboxes
                // are not part of the check.
                if (!username.isEmpty() && !password.isEmpty() && !server.isEmpty() && !port.isEmpty() && !apiKey.isEmpty() && !email.isEmpty() && !phone.isEmpty() && !timeout.isEmpty() && !address.isEmpty() && !groupCode.isEmpty() && !branch.isEmpty() && !city.isEmpty() && !postalCode.isEmpty() && !province.isEmpty() && !customCode.isEmpty() && !streetNumberText.isEmpty() && !country.isEmpty() && !fiscalCode.isEmpty() && !vatNumber.isEmpty()) {
                    checksPassati = true;
                }


                if (checksPassati) {
                    //aggiornamento dati in settings
                    AppSettings settings = AppSettings.getInstance(settingsAct.getApplicationContext());
                    // After a valid save, close uses ConfirmCloseListener with mode 1. When the
                    // check fails, it uses AckClickListener instead.
                    datiAlert.setNeutralButton(R.string.close, new ConfirmCloseListener(settingsAct, 1));
                    int streetNumber;
                    try {
                        // The street number is parsed as an int and falls back to 21 when it is
                        // not numeric.
                        streetNumber = Integer.parseInt(streetNumberText);
                    } catch (NumberFormatException e) {
                        e.getMessage();
                        streetNumber = 21;
                    }
                    // Timeout is saved as typed, with only the non-empty check. CompositeHandler
                    // and SplashRequestListener later pass it to Integer.parseInt.
                    settings.saveSettings(username, password, server, port, apiKey, email, phone, timeout, autoSend, notifications, address, surname, name, groupCode, branch, city, postalCode, province, rememberPass, customCode, streetNumber, country, fiscalCode, vatNumber);
                    datiAlert.setMessage(R.string.fields_changed);
                } else {
                    datiAlert.setNeutralButton(R.string.close, new AckClickListener(4));
                    datiAlert.setMessage(R.string.invalid_fields);
                }
                // The dialog is not cancelable, so only its neutral button closes it.
                datiAlert.create().show();
            }
            case 4 -> {

                MaterialCalendar calendar = (MaterialCalendar) target;

                // From 2 it switches to 1 and announces day selection. From 1 it switches to 2 and
                // announces year selection. Any other value leaves the calendar unchanged.
                if (calendar.calendarSelector == 2) {
                    calendar.setSelector(1);
                    calendar.recyclerView.announceForAccessibility(calendar.requireContext().getResources().getString(R.string.mtrl_picker_toggled_to_day_selection));
                } else if (calendar.calendarSelector == 1) {
                    calendar.setSelector(2);
                    calendar.yearSelector.announceForAccessibility(calendar.requireContext().getResources().getString(R.string.mtrl_picker_toggled_to_year_selection));
                }
            }
            case 5 -> {
                Toolbar tool = (Toolbar) target;
                MenuEntry item = null;
                Toolbar.ExpandedActionViewMenuPresenter expanded = tool.expandedMenuPresenter;
                // With no presenter or no expanded item, the click does nothing.
                if (expanded != null) {
                    item = expanded.currentExpandedItem;
                }
                if (item != null) {
                    item.collapseActionView();
                }
            }
            default -> {
                ToolbarWidgetWrapper wrapper = (ToolbarWidgetWrapper) target;
                if (wrapper.windowCallback != null) {
                    wrapper.getClass();
                }
            }
        }
    }

}
