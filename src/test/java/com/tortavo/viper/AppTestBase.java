package com.tortavo.viper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import data.ChannelDatabase;
import model.ChannelDto;
import server.Server;

/** Starts the stand-in server and points the app's requests at it. */
public abstract class AppTestBase {
    protected Server server;

    @Before
    public void startServer() {
        server = Server.start();
        System.setProperty("api.url", server.url());
        // The screens below MainActivity are reached after it has given the requests their context.
        LoadFix.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the app's background tasks have brought about the condition. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last, or null. */
    protected static String lastMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Presses a button of the dialog shown last. */
    protected static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Subscribes this device to a list on the server and stores it, as adding it in the app does. */
    protected static ChannelDto addList(String code) throws InterruptedException {
        ChannelType screen = Robolectric.buildActivity(ChannelType.class).setup().get();
        ((EditText) screen.findViewById(R.id.channelCode)).setText(code);
        screen.submit();
        waitFor(() -> screen.btnAccess.isEnabled());
        return new ChannelDatabase(screen).fetchChannel(code);
    }
}
