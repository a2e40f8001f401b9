/*
 * Checks that the WebViewClient on each of the three screens' WebViews handles links the same way.
 * A link on app.example stays in the WebView and starts nothing, while a link on another host is
 * handed to Android as a VIEW intent. checkLinks runs both cases against one activity.
 */
package com.example.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAppWebViewClientTest {

    private static void checkLinks(Activity activity, int webViewId) {
        WebView webView = activity.findViewById(webViewId);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // false means the WebView loads the page itself; the null check confirms that no activity
        // was launched for it.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://app.example/android_app/page.php"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // true means the client took the link over; the intent it started carries the same URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://notapp.example/news"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://notapp.example/news", next.getDataString());
    }

    @Test
    public void everyScreenKeepsOwnHostLinksAndOpensOthersOutside() {
        // MenuActivity loads this static URL when it is built, so it is set before the three
        // screens are created.
        Global.webLinkMenu = "http://stream.example/android_app_pro/menu.php";
        checkLinks(MainActivityTest.start(), R.id.activity_main_webview);
        checkLinks(Robolectric.buildActivity(LiveActivity.class).setup().get(), R.id.activity_live_webview);
        checkLinks(Robolectric.buildActivity(MenuActivity.class).setup().get(), R.id.activity_main_webview);
    }
}
