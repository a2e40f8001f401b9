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

        // Pages on the app's own host stay in the WebView; anything else opens externally
        if (host != null && host.endsWith(Uri.parse(checkUrl).getHost())) {

            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        view.getContext().startActivity(intent);
        return true;
    }
}
