/*
 * Runs as the app's start screen. Each time it is created it clears the cache directory and
 * compares a stored version code with a hard-coded one. On a first run or a version change it
 * deletes every notification channel and recreates one per sound name through
 * NotificationWorker.createChannel. It then shows the channel list layout and checks default
 * shared preferences for "idDispositivo": with no stored id it starts a DeviceIdTask, otherwise a
 * ChannelListTask, each given this activity. On Android 13 and later it also asks for the
 * notification permission.
 */
package com.tortavo.viper;

import util.RequestParamsBuilder;

import app.netinfo.ApiClient;

import app.viper.ui.ChannelListTask;
import app.viper.ui.DeviceIdTask;
import app.viper.ui.ItemClickListener;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.io.FilesKt;

import startup.ActivityStartup;

/**
 * Actividad principal. Maneja la inicialización de notificaciones y carga de datos.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Created once per activity instance. They are public, so any class holding a reference to
     * this activity can reach them.
     */
    public final ApiClient dataLoader = new ApiClient();
    public final RequestParamsBuilder paramsBuilder = new RequestParamsBuilder(15);
    /**
     * Assigned in onCreate only after the device-id or channel-list task has been started, and
     * null before that.
     */
    public ListView listView;
    /**
     * Public and never assigned in this class.
     */
    public ProgressDialog progressDialog;

    /**
     * Does not call super, so the activity is not finished. The home intent brings the launcher
     * forward and leaves this task in the background.
     */
    @Override
    public final void onBackPressed() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
        Log.d("ViperApp_MainActivity", "Back button pressed, returning to home.");
    }

    /**
     * Order matters here: cache clearing and the channel rebuild run before the layout is set, and
     * the network task is started before the list view is looked up.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so whatever it prepares is in place before the framework
        // restores saved state.
        ActivityStartup.prepare(this);
        super.onCreate(savedInstanceState);

        // Inicializar Firebase Analytics
        FirebaseAnalytics.getInstance(this);
        Log.d("ViperApp_MainActivity", "Firebase Analytics initialized.");

        // Borrar cache
        FilesKt.deleteRecursively(getCacheDir());
        // The whole cache tree is removed on every create, not just on first run. The boolean
        // result of deleteRecursively is ignored.
        Log.d("ViperApp_MainActivity", "Cache directory cleared.");
        
        // Detectar primera ejecución o actualización del app
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // -1 is the sentinel for "nothing stored", which is the case on a first run or after the
        // app's data was cleared.
        int savedVersionCode = prefs.getInt("version_code", -1);
        // Hard-coded current version code. Raising it makes the next start of an already installed
        // copy take the update branch and rebuild the channels.
        int currentVersionCode = 10103;
        // Starts true, and only the regular-start branch below clears it, so both the first-run
        // and the update paths rebuild channels.
        boolean reinstallChannels = true;
        
        if (savedVersionCode == -1) {
            // Primera ejecución
            Log.d("ViperApp_MainActivity", "App is running for the first time.");
            // Saving the code right away means the next start with the same code is treated as a
            // regular start. apply() writes asynchronously.
            prefs.edit().putInt("version_code", currentVersionCode).apply();
        } else if (currentVersionCode != savedVersionCode) {
            // App actualizada
            Log.d("ViperApp_MainActivity", "App has been updated from version " + savedVersionCode + " to " + currentVersionCode);
            prefs.edit().putInt("version_code", currentVersionCode).apply();
        } else {
            Log.d("ViperApp_MainActivity", "Regular app start detected.");
            // Stored and current codes match, e.g. 10103 == 10103, so the existing channels are
            // kept as they are.
            reinstallChannels = false;
        }
        
        // Recrear los canales solo en la primera ejecución o tras una actualización
        if (reinstallChannels) {
            Log.d("ViperApp_MainActivity", "First run or app update detected. Reinstalling notification channels.");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Eliminar todos los canales existentes
            for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
                // Clearing everything first drops channels whose sound is no longer in the list
                // below, so afterwards only channels created in the loop remain.
                notificationManager.deleteNotificationChannel(channel.getId());
                Log.d("ViperApp_NotificationWorker", "Notification channel removed: " + channel.getId());
            }
            // Crear nuevamente todos los canales necesarios
            ArrayList<String> soundFiles = new ArrayList<>();
            // Each name is handed to createChannel exactly as written, one call per entry, in list
            // order.
            soundFiles.add("aeropuerto");
            soundFiles.add("alerta_larga1");
            soundFiles.add("alerta_larga10");
            soundFiles.add("alerta_larga11");
            soundFiles.add("alerta_larga12");
            soundFiles.add("alerta_larga2");
            soundFiles.add("alerta_larga3");
            soundFiles.add("alerta_larga4");
            soundFiles.add("alerta_larga5");
            soundFiles.add("alerta_larga6");
            soundFiles.add("alerta_larga7");
            soundFiles.add("alerta_larga8");
            soundFiles.add("alerta_larga9");
            soundFiles.add("alerta1");
            soundFiles.add("alerta10");
            soundFiles.add("alerta11");
            soundFiles.add("alerta12");
            soundFiles.add("alerta2");
            soundFiles.add("alerta3");
            soundFiles.add("alerta4");
            soundFiles.add("alerta5");
            soundFiles.add("alerta6");
            soundFiles.add("alerta7");
            soundFiles.add("alerta8");
            soundFiles.add("alerta9");
            soundFiles.add("bocina");
            soundFiles.add("cblg_incendio");
            soundFiles.add("cblg_llamado");
            soundFiles.add("cblg_rescate");
            soundFiles.add("cbms_batallon");
            soundFiles.add("cbms_llamado");
            soundFiles.add("cbms_rescate");
            soundFiles.add("cbpa_incendio");
            soundFiles.add("cbpa_rescate");
            soundFiles.add("cbpa_servicios");
            soundFiles.add("cbqn_aeropuerto");
            soundFiles.add("cbqn_incendio");
            soundFiles.add("cbqn_llamado");
            soundFiles.add("cbqn_rescate");
            soundFiles.add("cbs_incendio");
            soundFiles.add("cbs_llamado");
            soundFiles.add("cbs_otros");
            soundFiles.add("cbs_rescate");
            soundFiles.add("cbsb_cc");
            soundFiles.add("cbsb_incendio");
            soundFiles.add("cbsb_llamado");
            soundFiles.add("cbsb_llamadogral");
            soundFiles.add("cbsb_rescate");
            soundFiles.add("cbvm_llamado");
            soundFiles.add("conce_incendio");
            soundFiles.add("conce_otros");
            soundFiles.add("conce_rescate");
            soundFiles.add("curico_comandancia");
            soundFiles.add("curico_rescate");
            soundFiles.add("curico_servicios");
            soundFiles.add("curico_viper");
            soundFiles.add("incendio");
            soundFiles.add("maipu_10_0");
            soundFiles.add("maipu_10_10");
            soundFiles.add("maipu_10_11");
            soundFiles.add("maipu_10_12");
            soundFiles.add("maipu_10_13");
            soundFiles.add("maipu_10_2");
            soundFiles.add("maipu_10_3");
            soundFiles.add("maipu_10_5");
            soundFiles.add("papudo_103");
            soundFiles.add("papudo_105");
            soundFiles.add("papudo_106");
            soundFiles.add("papudo_108");
            soundFiles.add("silencio");
            soundFiles.add("tono");
            soundFiles.add("viper");
            soundFiles.add("voz_evacuar");
            soundFiles.add("voz_incendio");
            soundFiles.add("voz_incendio2");
            soundFiles.add("cbsa_acuartelamiento");
            soundFiles.add("cbsa_comunicacion");
            soundFiles.add("cbsa_incendio");
            soundFiles.add("cbtalcahuano_especial");
            soundFiles.add("cbtalcahuano_estructural");
            soundFiles.add("cbtalcahuano_informativo");
            soundFiles.add("cbtalcahuano_menor");
            soundFiles.add("cbtalcahuano_otros");
            soundFiles.add("cbtalcahuano_pastizal");
            soundFiles.add("cbtalcahuano_rescate");
            soundFiles.add("cbvaldivia_10_0");
            soundFiles.add("cbvaldivia_10_2");
            soundFiles.add("cbvaldivia_10_4");
            soundFiles.add("cbvaldivia_10_5");
            soundFiles.add("cbvaldivia_10_7");
            soundFiles.add("cbvaldivia_10_9");
            soundFiles.add("cbvaldivia_apoyo");
            soundFiles.add("cbvaldivia_atencion");
            soundFiles.add("cbvaldivia_estructural");
            soundFiles.add("cbvaldivia_incendio");
            soundFiles.add("cbla_10_18");
            soundFiles.add("cbla_incendio");
            soundFiles.add("cbpa_comandancia");
            soundFiles.add("cbpa_informativo");
            soundFiles.add("cbpa_oficiales");
            soundFiles.add("cbpm_10_10");
            soundFiles.add("cbpm_atencion");
            soundFiles.add("cbpm_forestal");
            soundFiles.add("cbpm_general");
            soundFiles.add("cbpm_hazmat");
            soundFiles.add("cbpm_rescate");
            soundFiles.add("cbsa_10_0");
            soundFiles.add("cbsa_10_1");
            soundFiles.add("cbsa_10_2");
            soundFiles.add("cbsa_10_3");
            soundFiles.add("cbsa_10_4");
            soundFiles.add("cbsa_10_5");
            soundFiles.add("cbsa_10_6");
            soundFiles.add("cbsa_10_7");
            soundFiles.add("cbsa_10_8");
            soundFiles.add("cbchillan_hazmat");
            soundFiles.add("cbchillan_rescate");
            soundFiles.add("cbcolina_10_4");
            soundFiles.add("cbcolina_10_9");
            soundFiles.add("cbcolina_incendio");
            soundFiles.add("cbcolina_llamado");
            soundFiles.add("cbla_10_0");
            soundFiles.add("cbla_10_1");
            soundFiles.add("cbla_10_2");
            soundFiles.add("cbla_10_3");
            soundFiles.add("cbla_10_4");
            soundFiles.add("cbla_10_5");
            soundFiles.add("cbla_10_7");
            soundFiles.add("cbla_10_8");
            soundFiles.add("cbla_10_11");
            soundFiles.add("cbla_10_12");
            soundFiles.add("cbla_10_16");
            soundFiles.add("cbvalpo_clave8");
            soundFiles.add("cbcoquimbo_rescate");
            soundFiles.add("cbconchali_hazmat");
            soundFiles.add("cbconchali_llamado");
            soundFiles.add("cbconchali_otros_servicios");
            soundFiles.add("cbvalpo_clave12");
            soundFiles.add("cbvalpo_info");
            soundFiles.add("cbtome_incendio");
            soundFiles.add("cbcoquimbo_incendio");
            soundFiles.add("cbtome_menor");
            soundFiles.add("cbtome_10_15");
            soundFiles.add("cbvalpo_clave10");
            soundFiles.add("cbconchali_8");
            soundFiles.add("cbcoquimbo_no_clasificado");
            soundFiles.add("cbconchali_rescate");
            soundFiles.add("cbconchali_incendio");
            soundFiles.add("cbcoquimbo_10_9");
            soundFiles.add("cbconchali_2");
            soundFiles.add("cbconchali_3");
            soundFiles.add("cbcoquimbo_10_5");
            soundFiles.add("cbconchali_1");
            soundFiles.add("cbvalpo_x1");
            soundFiles.add("cbcoquimbo_10_0");
            soundFiles.add("cbconchali_4");
            soundFiles.add("cbconchali_salvamento");
            soundFiles.add("cbconchali_7");
            soundFiles.add("cbconchali_5");
            soundFiles.add("cbconchali_6");
            soundFiles.add("cbcoquimbo_10_2");
            soundFiles.add("cbtome_10_2");
            soundFiles.add("cbvalpo_clave1");
            soundFiles.add("cbtome_10_0");
            soundFiles.add("cbvalpo_clave3");
            soundFiles.add("cbvalpo_clave2");
            soundFiles.add("cbvalpo_clave6");
            soundFiles.add("cbvalpo_clave5");
            soundFiles.add("cbtome_10_4");
            soundFiles.add("cbtome_10_5");
            soundFiles.add("cbvalpo_clave4");
            // These last entries carry the ".mp3" extension and are passed with it, unlike the
            // earlier names.
            soundFiles.add("llanquihue_comandancia.mp3");
            soundFiles.add("pucon_10_0.mp3");
            soundFiles.add("pucon_10_1.mp3");
            soundFiles.add("pucon_10_2.mp3");
            soundFiles.add("pucon_10_3.mp3");
            soundFiles.add("pucon_10_4.mp3");
            soundFiles.add("pucon_10_5.mp3");
            soundFiles.add("pucon_atencion.mp3");
            soundFiles.add("pucon_declarado.mp3");
            soundFiles.add("quilicura_electrico.mp3");
            soundFiles.add("quilicura_hazmat.mp3");
            for (String soundFile : soundFiles) {
                // Uses this activity as the context for every channel created.
                NotificationWorker.createChannel(this, soundFile);
            }
            Log.d("ViperApp_MainActivity", "Notification channels reinstalled.");
        }
        
        // Set only after the channel work, so on a first run or update the UI appears after every
        // channel has been rebuilt.
        setContentView(R.layout.activity_channel_list);

        // Setup action bar
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.vpr_connection_large);
        Log.d("ViperApp_MainActivity", "MainActivity UI initialized.");

        // Get device ID
        Objects.requireNonNull(paramsBuilder);
        // "0" is the default when no id is stored, so a stored id of "0" is treated the same as no
        // id.
        String deviceId = prefs.getString("idDispositivo", "0");
        Log.d("ViperApp_MainActivity", "Device ID: " + deviceId);
        if ("0".equals(deviceId)) {
            Log.d("ViperApp_MainActivity", "Device ID not found, requesting new ID.");
            // Exactly one of the two tasks is started per create: with no id only the id request
            // runs, otherwise the channel list is fetched.
            new DeviceIdTask(this).execute();
        } else {
            Log.d("ViperApp_MainActivity", "Device ID found, fetching channel list.");
            new ChannelListTask(this).execute();
        }

        // Setup listview
        listView = findViewById(R.id.listViewId);
        // The listener receives 1 and this activity. It is attached after the task above has
        // already been started.
        listView.setOnItemClickListener(new ItemClickListener(1, this));

        // Permisos para notificaciones en Android 13+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Runtime permission checks for notifications apply only from API 33. On older
            // versions this block is skipped entirely.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                // Request code 101 is not matched anywhere in this class, so the user's answer is
                // not acted on here.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 101);
                Log.d("ViperApp_MainActivity", "Notification permission requested.");
            } else {
                Log.d("ViperApp_MainActivity", "Notification permission already granted.");
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        Log.d("ViperApp_MainActivity", "Options menu created.");
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // With CLEAR_TOP, if a ChannelType instance is already in the back stack, the activities
        // above it are finished instead of a second copy being stacked.
        if (id == R.id.action_newchannel) {
            Intent intent = new Intent(this, ChannelType.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            Log.d("ViperApp_MainActivity", "New channel option selected.");
            return true;
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
