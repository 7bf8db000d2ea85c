/*
 * Loads every setting from the AppSettings singleton into its EditText or CheckBox when the screen
 * opens. The same TextChangeWatcher instance, built with code 1, is attached to each text field,
 * while the three checkboxes only receive their starting state. The save button gets a
 * TargetClickListener built with code 3, and the action bar's up arrow closes the screen. The top
 * of the screen also shows today's date and the device id from AppUtils.
 */
package it.htg.autobollettazione.activity;

import app.callbacks.TargetClickListener;
import app.callbacks.TextChangeWatcher;

import app.solmero.AppSettings;

import app.util.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import it.htg.autobollettazione.R;

/**
 * Settings screen showing the app's settings (AppSettings); every text field shares one change
 * watcher.
 */
public class SettingsActivity extends Activity {
    /**
     * Only their starting checked state comes from the settings; no listener is attached to them
     * here.
     */
    public CheckBox notifyBox, autoSendBox, rememberPasswordBox;
    public Button saveButton;

    public EditText userNameField, passwordField, serverUrlField, timeoutField, portField, apiKeyField, emailField, phoneField, addressField,
            nameField, surnameField, codeField, groupField, branchField, cityField, postalCodeField, provinceField, numberField, countryField, taxCodeField, vatField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result of getResources is not kept, so this call has no effect on the screen.
        getResources();
        setContentView(R.layout.settings);
        // getActionBar returns null when the theme has no action bar, and in that case this line
        // throws.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.PrintDate)).setText(AppUtils.getTodayDate());
        ((TextView) findViewById(R.id.idDevice)).setText(AppUtils.getDeviceId(this));
        saveButton = (Button) findViewById(R.id.salvaImpostazioniButton);
        saveButton.setOnClickListener(new TargetClickListener(3, this));
        AppSettings settings = AppSettings.getInstance(getApplicationContext());

        // One watcher instance serves every text field, so it is not told which field changed
        // beyond what it receives from each edit.
        TextChangeWatcher textWatcher = new TextChangeWatcher(this, 1);
        userNameField = (EditText) findViewById(R.id.userNameTextInput);
        userNameField.setText(settings.userName);
        userNameField.addTextChangedListener(textWatcher);

        passwordField = (EditText) findViewById(R.id.PasswordTextInput);
        passwordField.setText(settings.password);
        passwordField.addTextChangedListener(textWatcher);

        serverUrlField = (EditText) findViewById(R.id.serverURLTextInput);
        serverUrlField.setText(settings.serverUrl);
        serverUrlField.addTextChangedListener(textWatcher);

        portField = (EditText) findViewById(R.id.portTextInput);
        portField.setText(settings.port);
        portField.addTextChangedListener(textWatcher);

        apiKeyField = (EditText) findViewById(R.id.keyTextInput);
        apiKeyField.setText(settings.apiKey);
        apiKeyField.addTextChangedListener(textWatcher);

        timeoutField = (EditText) findViewById(R.id.timeoutTextInput);
        timeoutField.setText(settings.timeout);
        timeoutField.addTextChangedListener(textWatcher);

        emailField = (EditText) findViewById(R.id.emailTextInput);
        emailField.setText(settings.email);
        emailField.addTextChangedListener(textWatcher);

        phoneField = (EditText) findViewById(R.id.phoneTextInput);
        phoneField.setText(settings.phone);
        phoneField.addTextChangedListener(textWatcher);

        addressField = (EditText) findViewById(R.id.indirizzoTextInput);
        addressField.setText(settings.address);
        addressField.addTextChangedListener(textWatcher);

        nameField = (EditText) findViewById(R.id.nomeTextInput);
        nameField.setText(settings.name);
        nameField.addTextChangedListener(textWatcher);

        codeField = (EditText) findViewById(R.id.CodicePersonalizzatoTextInput);
        codeField.setText(settings.customCode);
        codeField.addTextChangedListener(textWatcher);

        // Remember-password, auto-send and notifications are shown as checkboxes, and each reads a
        // boolean setting.
        rememberPasswordBox = (CheckBox) findViewById(R.id.classeMemorePasswordTextInput);
        rememberPasswordBox.setChecked(settings.rememberPassword);
        autoSendBox = (CheckBox) findViewById(R.id.classeInvioAutoTextInput);
        autoSendBox.setChecked(settings.autoSend);

        notifyBox = (CheckBox) findViewById(R.id.classeNotificheTextInput);
        notifyBox.setChecked(settings.notifications);
        groupField = (EditText) findViewById(R.id.codiceGruppoTextInput);
        groupField.setText(settings.groupCode);
        groupField.addTextChangedListener(textWatcher);

        branchField = (EditText) findViewById(R.id.filialeClienteTextInput);
        branchField.setText(settings.branch);
        branchField.addTextChangedListener(textWatcher);

        cityField = (EditText) findViewById(R.id.cittaClienteTextInput);
        cityField.setText(settings.city);
        cityField.addTextChangedListener(textWatcher);

        postalCodeField = (EditText) findViewById(R.id.capClienteTextInput);
        postalCodeField.setText(settings.postalCode);
        postalCodeField.addTextChangedListener(textWatcher);

        provinceField = (EditText) findViewById(R.id.provClienteTextInput);
        provinceField.setText(settings.province);
        provinceField.addTextChangedListener(textWatcher);

        numberField = (EditText) findViewById(R.id.civicoClienteTextInput);
        // The street number goes through String.valueOf, so a number shows as its decimal text and
        // a null object shows as "null".
        numberField.setText(String.valueOf(settings.streetNumber));
        numberField.addTextChangedListener(textWatcher);

        countryField = (EditText) findViewById(R.id.staoClienteTextInput);
        countryField.setText(settings.country);
        countryField.addTextChangedListener(textWatcher);

        taxCodeField = (EditText) findViewById(R.id.codiceFiscaleClienteTextInput);
        taxCodeField.setText(settings.taxCode);
        taxCodeField.addTextChangedListener(textWatcher);

        surnameField = (EditText) findViewById(R.id.cognomeTextInput);
        surnameField.setText(settings.surname);
        surnameField.addTextChangedListener(textWatcher);

        vatField = (EditText) findViewById(R.id.pIvaClienteTextInput);
        vatField.setText(settings.vatNumber);
        vatField.addTextChangedListener(textWatcher);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // android.R.id.home is the action bar's up arrow, which setDisplayHomeAsUpEnabled
            // turned on in onCreate.
            case android.R.id.home:
                // Finishing only closes the screen; it does not save any field.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
