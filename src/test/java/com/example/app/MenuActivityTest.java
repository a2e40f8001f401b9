/*
 * Tests the menu screen, which loads the URL held in Global.webLinkMenu. It covers the page-load
 * progress, the screen's own six-argument webDim bridge method, the offline redirect and the live
 * button. start sets that static URL before every build, so each test sees the same menu page.
 */
package com.example.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private static final String MENU = "http://stream.example/android_app_pro/menu.php";

    private static MenuActivity start() {
        // Static, so it must be set before building; MenuActivity loads it, as the first assertion
        // below shows.
        Global.webLinkMenu = MENU;
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void menuScreenLoadsMenuAndKeepsScaledSizes() throws Exception {
        MenuActivity menu = start();
        WebView webView = menu.findViewById(R.id.activity_main_webview);
        View progress = menu.findViewById(R.id.progress1);
        assertEquals(MENU, shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, MENU, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, MENU);
        assertEquals(View.GONE, progress.getVisibility());

        // At 420dpi the expected values are each exactly twice the pixel numbers passed, so 10,
        // 20, 110, 60 become 20, 40, 220, 120, while the type and URL are stored as given.
        Bridge.call(webView, "webDim", "10px", "20px", "110px", "60px", "Mobile", MENU);
        assertEquals(20, GlobalMain.webLeft);
        assertEquals(40, GlobalMain.webTop);
        assertEquals(220, GlobalMain.webRight);
        assertEquals(120, GlobalMain.webBoton);
        assertEquals("Mobile", GlobalMain.webType);
        assertEquals(MENU, GlobalMain.MainUrl);
    }

    @Test
    public void menuOfflineOpensNoConnectionScreen() {
        MainActivityTest.goOffline();
        MenuActivity menu = start();
        MainActivityTest.assertStarted(menu, LooseCnxActivity.class);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void liveButtonOpensLiveScreen() {
        MenuActivity menu = start();
        menu.findViewById(R.id.buttonLive).performClick();
        MainActivityTest.assertStarted(menu, LiveActivity.class);
    }
}
