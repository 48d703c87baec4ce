/*
 * Handles WebView file inputs for the Notification activity, keeping the WebView's callback on
 * that activity until a file is chosen.
 */
package app.viper.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tortavo.viper.Notification;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class FileChooserClient extends WebChromeClient {
    public final Notification notification;

    public FileChooserClient(Notification notification){
        super();
        this.notification = notification;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (notification.filePathCallback != null) {
            // Any pending callback is answered with null first, because the WebView waits on it
            // and a replaced callback would never be answered.
            notification.filePathCallback.onReceiveValue(null);
        }
        notification.filePathCallback = filePathCallback;

        if (ContextCompat.checkSelfPermission(notification, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Without camera permission only the request is made, with request code 2, and the
            // chooser is not opened here; returning true still leaves the callback pending.
            ActivityCompat.requestPermissions(notification, new String[]{Manifest.permission.CAMERA}, 2);
        } else {
            notification.openImageChooser();
        }
        return true;
    }
}
