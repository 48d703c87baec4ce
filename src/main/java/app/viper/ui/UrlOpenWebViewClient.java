package app.viper.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOpenWebViewClient extends WebViewClient {
    public final DetailTask host;

    public UrlOpenWebViewClient(DetailTask delegate){
        this.host = delegate;
    }

    /**
     * Every link leaves the WebView for an external app. A link that no app handles is only logged.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            host.notification.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d("[ViperApp]", "No app opens " + url);
        }
        return true;
    }
}
