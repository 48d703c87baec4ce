/*
 * An activity where the user enters a list code. submit disables the access button and runs
 * ChannelTask with the trimmed code and this activity. The back, help and access views share
 * ChannelClickListener and are told apart by the int 0, 1 or 2. The code field has its own editor
 * listener holding this activity.
 */
package com.tortavo.viper;

import util.DialogHelper;

import app.netinfo.ApiClient;
import app.viper.ui.ChannelClickListener;
import app.viper.ui.ChannelEditorActionListener;
import app.viper.ui.ChannelTask;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Asks for a list's code and sends it (ChannelTask), which decides what comes next.
 */
public class ChannelType extends AppCompatActivity {
    public final ApiClient dataLoader = new ApiClient();
    public final DialogHelper dialogHelper = new DialogHelper(14);
    public EditText codeField;
    public Button btnAccess;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_type);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        codeField = findViewById(R.id.channelCode);
        btnAccess = findViewById(R.id.btnAccess);
        findViewById(R.id.iv_back).setOnClickListener(new ChannelClickListener(this, 0));
        findViewById(R.id.iv_a_help).setOnClickListener(new ChannelClickListener(this, 1));
        btnAccess.setOnClickListener(new ChannelClickListener(this, 2));
        codeField.setOnEditorActionListener(new ChannelEditorActionListener(this));
    }

    // The button stays disabled until ChannelTask has the server's reply.
    public final void submit() {
        // A second tap can't send the same code again while the first request is still running.
        btnAccess.setEnabled(false);
        // Trimming drops spaces typed around the code before it is sent. execute() returns at
        // once, so submit doesn't wait for the reply.
        new ChannelTask(this, codeField.getText().toString().trim()).execute();
    }
}
