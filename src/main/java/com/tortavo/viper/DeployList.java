/*
 * Shows one subscribed list, passed whole as a serialized ChannelDto in the "channelDTO" extra.
 * Its name goes in the toolbar, and NotificationFetchTask and BannerLoadTask start at creation for
 * the notifications and the banner. Tapping a notification goes to ItemClickListener. The options
 * menu either asks before deleting the list through NavigationClickListener(2) or opens Silence
 * with the same ChannelDto.
 */
package com.tortavo.viper;

import util.DialogHelper;

import app.banner.BannerLoadTask;
import app.netinfo.ApiClient;
import app.netinfo.PackageInspector;
import app.viper.ui.CancelClickListener;
import app.viper.ui.DeployListClickListener;
import app.viper.ui.ItemClickListener;
import app.viper.ui.NavigationClickListener;
import app.viper.ui.NotificationFetchTask;

import model.ChannelDto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The notifications of the list in the "channelDTO" extra; its menu deletes or silences the list.
 */
public class DeployList extends AppCompatActivity {
    /**
     * This field is static, so every DeployList instance shares the one value.
     */
    public static int requestCode = 1;
    public final ApiClient dataLoader = new ApiClient();
    public final DialogHelper dialogHelper = new DialogHelper(14);
    public PackageInspector networkChecker;
    public ChannelDto channelDto;
    public ProgressDialog progressDialog;
    public boolean muted;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deploy_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        networkChecker = new PackageInspector(getApplicationContext());
        // The extra is required: without it channelDto is null, and reading its name on the next
        // line throws a NullPointerException.
        channelDto = (ChannelDto) getIntent().getSerializableExtra("channelDTO");
        ((TextView) findViewById(R.id.toolBarTitle)).setText(channelDto.name);
        findViewById(R.id.iv_back).setOnClickListener(new DeployListClickListener(this, 0));
        ((ListView) findViewById(R.id.listNotifications)).setOnItemClickListener(new ItemClickListener(0, this));

        // Both tasks start without being waited on, so onCreate returns before any notification or
        // banner has arrived.
        new NotificationFetchTask(this, channelDto).execute();
        new BannerLoadTask(channelDto, getApplicationContext()).execute();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_deploy_list, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // Deleting needs a confirmation: only the positive button, NavigationClickListener(2),
            // goes on to delete, and the negative one goes to CancelClickListener.
            new AlertDialog.Builder(this).setTitle(channelDto.name).setMessage(R.string.delete_confirm)
                    .setPositiveButton(R.string.delete_list, new NavigationClickListener(2, this))
                    .setNegativeButton(R.string.cancel, new CancelClickListener())
                    .create().show();
            return true;
        }
        if (item.getItemId() == R.id.action_silence) {
            // Silence gets the same ChannelDto under the same "channelDTO" key that this activity
            // reads.
            startActivity(new Intent(this, Silence.class).putExtra("channelDTO", channelDto));
            return true;
        }
        // Any other item, including ones the superclass handles, falls through to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }
}
