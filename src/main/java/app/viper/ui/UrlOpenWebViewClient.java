package app.viper.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOpenWebViewClient extends WebViewClient {
    public final DetailTask host;

    public UrlOpenWebViewClient(DetailTask delegate){
        this.host = delegate;
    }

    /**
     * Every link leaves the WebView for an external app. ActivityNotFoundException is thrown if no
     * app handles the URL.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        host.notification.startActivity(intent);
        return true;
    }
}
