package com.example.app;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyAppWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        String checkUrl = "http://app.example/android_app/index.app.php";
        String host = Uri.parse(url).getHost();

        String appHost = Uri.parse(checkUrl).getHost();

        // Pages on the app's own host or its subdomains stay in the WebView; anything else opens externally
        if (host != null && (host.equals(appHost) || host.endsWith("." + appHost))) {

            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        view.getContext().startActivity(intent);
        return true;
    }
}
