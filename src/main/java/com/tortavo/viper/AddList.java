/*
 * An activity that subscribes the device to the one list named by the "canal" extra. The "type"
 * extra picks the form, and mode 2 shows only the password. The add button's
 * SubscribeClickListener does the subscription. The password field's editor listener gets that
 * same button, so the keyboard action can reach it. The outcome comes back through showError or
 * showAlert, whose OK buttons lead back to MainActivity or ChannelType.
 */
package com.tortavo.viper;

import util.DialogHelper;

import app.netinfo.ApiClient;
import app.netinfo.PackageInspector;
import app.viper.ui.CancelDialogListener;
import app.viper.ui.EditorActionListener;
import app.viper.ui.NavigationClickListener;
import app.viper.ui.OpenMainClickListener;
import app.viper.ui.SubscribeClickListener;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Subscribes to the list in the "canal" extra. Mode 2 asks for its password, mode 3 for a name and
 * the password.
 */
public class AddList extends AppCompatActivity {
    public final ApiClient dataLoader = new ApiClient();
    public final DialogHelper dialogHelper = new DialogHelper(14);
    /**
     * This is built from the application context in onCreate, so it is null until then.
     */
    public PackageInspector networkChecker;
    public String listId;
    public int mode;
    public EditText passwordField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        networkChecker = new PackageInspector(getApplicationContext());
        listId = getIntent().getStringExtra("canal");
        // Without a "type" extra the mode is 2, the password-only form.
        mode = getIntent().getIntExtra("type", 2);

        passwordField = findViewById(R.id.password);
        if (mode == 2) {
            // In mode 2 the editText field is hidden, while other modes keep it for the name.
            findViewById(R.id.editText).setVisibility(View.GONE);
        }
        Button btnADD = findViewById(R.id.btnADD);
        btnADD.setOnClickListener(new SubscribeClickListener(this, btnADD));
        passwordField.setOnEditorActionListener(new EditorActionListener(btnADD));
        // Both header icons share OpenMainClickListener, and the int tells it which icon was
        // tapped: 0 for back, 1 for help.
        findViewById(R.id.iv_back).setOnClickListener(new OpenMainClickListener(this, 0));
        findViewById(R.id.iv_a_help).setOnClickListener(new OpenMainClickListener(this, 1));
    }

    // The subscription's reply; its OK returns to MainActivity.
    public final void showError(String message) {
        // With setCancelable(false), back and outside taps do nothing, so OK is the only way to
        // leave the dialog.
        new AlertDialog.Builder(this).setTitle(getString(R.string.labels_dialog_yourLists)).setMessage(message)
                .setCancelable(false).setNegativeButton(getString(R.string.alert_OK), new NavigationClickListener(0, this))
                .create().show();
    }

    // A message that stops the subscription; its OK returns to ChannelType.
    public final void showAlert(String message) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.income_alert_title)).setMessage(message)
                .setCancelable(false).setNegativeButton(getString(R.string.alert_OK), new CancelDialogListener(this))
                .create().show();
    }
}
