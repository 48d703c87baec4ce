/*
 * Shows the mute-options screen for one channel. onCreate binds the toolbar, title and icons,
 * wires the back and help icons to SilenceClickListener with codes 0 and 1, and shows a
 * network-alert dialog when there is no connection, without stopping setup. It then reads the
 * ChannelDto passed in the launching intent and keeps its id in channelId. The five mute buttons
 * share a single listener built with code 2. showSilentModeDialog can be called from outside to
 * show a non-cancelable alert for this activity.
 */
package com.tortavo.viper;

import util.DialogHelper;
import util.RequestParamsBuilder;

import app.viper.ui.NavigationClickListener;
import app.viper.ui.SilenceClickListener;

import model.ChannelDto;

import app.netinfo.ApiClient;
import app.netinfo.PackageInspector;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

public class Silence extends AppCompatActivity {

    public ImageView backIcon, helpIcon;

    public final DialogHelper dialogHelper = new DialogHelper(14);
    public final ApiClient dataLoader = new ApiClient();
    public final RequestParamsBuilder paramsBuilder = new RequestParamsBuilder(15);
    public ChannelDto channelDto;

    public TextView titleView;

    public Toolbar toolbar;
    public int state = 0;

    public PackageInspector networkChecker;
    public String channelId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.silence);

        toolbar = findViewById(R.id.tb_silence);
        titleView = findViewById(R.id.tv_cTitle);
        backIcon = findViewById(R.id.iv_back);
        helpIcon = findViewById(R.id.iv_a_help);

        setSupportActionBar(toolbar);
        // The action bar's own title is hidden because titleView shows the app name instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView.setText(getString(R.string.app_name));

        backIcon.setOnClickListener(new SilenceClickListener(this, 0));

        helpIcon.setOnClickListener(new SilenceClickListener(this, 1));

        networkChecker = new PackageInspector(
                getApplicationContext());

        // This alert is informational only, and onCreate continues whether or not the device is
        // connected.
        if (!networkChecker.isNetworkConnected()) {
            dialogHelper.showDialog(this,
                    getString(R.string.alert_messageTitle_Network),
                    getString(R.string.alert_messageBody_Network), Boolean.valueOf(false));
        }

        // Get extra data included in the Intent
        channelDto = (ChannelDto) getIntent().getSerializableExtra("channelDTO");
        // The launching intent must carry a ChannelDto under "channelDTO", because its id is read
        // here without a null check.
        channelId = channelDto.id;
        Log.d("Lista_id", String.valueOf(channelId));

        SilenceClickListener clickListener = new SilenceClickListener(this, 2);


        findViewById(R.id.muteDay).setOnClickListener(clickListener);
        findViewById(R.id.muteWeek).setOnClickListener(clickListener);
        findViewById(R.id.muteYear).setOnClickListener(clickListener);
        findViewById(R.id.muteNever).setOnClickListener(clickListener);
        findViewById(R.id.muteBack).setOnClickListener(clickListener);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    /**
     * The dialog can only be closed with its OK button, which is handled by a
     * NavigationClickListener built with code 4.
     */
    public static void showSilentModeDialog(Silence silence, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(silence);
        builder.setTitle(silence.getString(R.string.alert_messageTitle_deviceOn)).setIcon(android.R.drawable.ic_lock_silent_mode).setMessage(message).setCancelable(false).setNegativeButton(silence.getString(R.string.alert_OK), new NavigationClickListener(4, silence));
        builder.create().show();
    }
}
