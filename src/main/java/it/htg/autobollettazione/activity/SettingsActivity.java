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
 * Settings screen showing the API client configuration; every text field shares one change
 * watcher.
 */
public class SettingsActivity extends Activity {
    public CheckBox notifyBox, autoSendBox, rememberPasswordBox;
    public Button saveButton;

    public EditText userNameField, passwordField, serverUrlField, timeoutField, portField, apiKeyField, emailField, phoneField, addressField,
            nameField, surnameField, codeField, groupField, branchField, cityField, postalCodeField, provinceField, numberField, countryField, taxCodeField, vatField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResources();
        setContentView(R.layout.settings);
        // Enables the action bar up arrow handled in onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.PrintDate)).setText(AppUtils.getTodayDate());
        ((TextView) findViewById(R.id.idDevice)).setText(AppUtils.getDeviceId(this));
        saveButton = (Button) findViewById(R.id.salvaImpostazioniButton);
        // Saving is done by the listener with code 3, not on each edit.
        saveButton.setOnClickListener(new TargetClickListener(3, this));
        AppSettings clientProvider = AppSettings.getInstance(getApplicationContext());

        // One watcher instance, mode 1, is attached to all text fields, so a change in any of them
        // triggers the same handling.
        TextChangeWatcher textWatcher = new TextChangeWatcher(this, 1);
        userNameField = (EditText) findViewById(R.id.userNameTextInput);
        userNameField.setText(clientProvider.userName);
        userNameField.addTextChangedListener(textWatcher);

        passwordField = (EditText) findViewById(R.id.PasswordTextInput);
        // The stored password is written into the field in plain form.
        passwordField.setText(clientProvider.password);
        passwordField.addTextChangedListener(textWatcher);

        serverUrlField = (EditText) findViewById(R.id.serverURLTextInput);
        serverUrlField.setText(clientProvider.serverUrl);
        serverUrlField.addTextChangedListener(textWatcher);

        portField = (EditText) findViewById(R.id.portTextInput);
        portField.setText(clientProvider.port);
        portField.addTextChangedListener(textWatcher);

        apiKeyField = (EditText) findViewById(R.id.keyTextInput);
        apiKeyField.setText(clientProvider.apiKey);
        apiKeyField.addTextChangedListener(textWatcher);

        timeoutField = (EditText) findViewById(R.id.timeoutTextInput);
        timeoutField.setText(clientProvider.timeout);
        timeoutField.addTextChangedListener(textWatcher);

        emailField = (EditText) findViewById(R.id.emailTextInput);
        emailField.setText(clientProvider.email);
        emailField.addTextChangedListener(textWatcher);

        phoneField = (EditText) findViewById(R.id.phoneTextInput);
        phoneField.setText(clientProvider.phone);
        phoneField.addTextChangedListener(textWatcher);

        addressField = (EditText) findViewById(R.id.indirizzoTextInput);
        addressField.setText(clientProvider.address);
        addressField.addTextChangedListener(textWatcher);

        nameField = (EditText) findViewById(R.id.nomeTextInput);
        nameField.setText(clientProvider.name);
        nameField.addTextChangedListener(textWatcher);

        codeField = (EditText) findViewById(R.id.CodicePersonalizzatoTextInput);
        codeField.setText(clientProvider.customCode);
        codeField.addTextChangedListener(textWatcher);

        rememberPasswordBox = (CheckBox) findViewById(R.id.classeMemorePasswordTextInput);
        // Checkboxes get no watcher; their state is read only when saving.
        rememberPasswordBox.setChecked(clientProvider.rememberPassword);
        autoSendBox = (CheckBox) findViewById(R.id.classeInvioAutoTextInput);
        autoSendBox.setChecked(clientProvider.autoSend);

        notifyBox = (CheckBox) findViewById(R.id.classeNotificheTextInput);
        notifyBox.setChecked(clientProvider.notifications);
        groupField = (EditText) findViewById(R.id.codiceGruppoTextInput);
        groupField.setText(clientProvider.groupCode);
        groupField.addTextChangedListener(textWatcher);

        branchField = (EditText) findViewById(R.id.filialeClienteTextInput);
        branchField.setText(clientProvider.branch);
        branchField.addTextChangedListener(textWatcher);

        cityField = (EditText) findViewById(R.id.cittaClienteTextInput);
        cityField.setText(clientProvider.city);
        cityField.addTextChangedListener(textWatcher);

        postalCodeField = (EditText) findViewById(R.id.capClienteTextInput);
        postalCodeField.setText(clientProvider.postalCode);
        postalCodeField.addTextChangedListener(textWatcher);

        provinceField = (EditText) findViewById(R.id.provClienteTextInput);
        provinceField.setText(clientProvider.province);
        provinceField.addTextChangedListener(textWatcher);

        numberField = (EditText) findViewById(R.id.civicoClienteTextInput);
        // The street number is a numeric field and is shown through String.valueOf.
        numberField.setText(String.valueOf(clientProvider.streetNumber));
        numberField.addTextChangedListener(textWatcher);

        countryField = (EditText) findViewById(R.id.staoClienteTextInput);
        countryField.setText(clientProvider.country);
        countryField.addTextChangedListener(textWatcher);

        taxCodeField = (EditText) findViewById(R.id.codiceFiscaleClienteTextInput);
        taxCodeField.setText(clientProvider.taxCode);
        taxCodeField.addTextChangedListener(textWatcher);

        surnameField = (EditText) findViewById(R.id.cognomeTextInput);
        surnameField.setText(clientProvider.surname);
        surnameField.addTextChangedListener(textWatcher);

        vatField = (EditText) findViewById(R.id.pIvaClienteTextInput);
        vatField.setText(clientProvider.vatNumber);
        vatField.addTextChangedListener(textWatcher);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow just closes the screen; unsaved edits are lost.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
