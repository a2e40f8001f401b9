/*
 * Tests the start screen and holds helpers that the other test classes share. start builds
 * MainActivity from the real launch intent, goOffline removes the active network before an
 * activity checks for one, and assertStarted takes the next started intent and checks its target
 * class. The tests cover the splash page load with its progress and live button, the offline
 * redirect, the live button, and how sizes sent by the page over the bridge become view positions
 * on LiveActivity.
 */
package com.example.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Uses the package manager's launch intent, so MainActivity gets the same intent Android would
     * give it at launch.
     */
    static MainActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Must run before start(), since the connection check happens while the activity is set up.
     */
    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two calls in a row check two
     * successive launches.
     */
    static Intent assertStarted(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void startOnlineLoadsSplashShowsVersionAndProgress() {
        MainActivity activity = start();
        WebView webView = activity.findViewById(R.id.activity_main_webview);
        View progress = activity.findViewById(R.id.progress1);
        View live = activity.findViewById(R.id.buttonLive);

        assertEquals("https://stream.example/android_app_pro/splash_screen.php", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.mControleText)).getText().toString());

        // Calling the client's callbacks by hand stands for a page starting and finishing:
        // progress shows and the live button hides while loading, then the reverse.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "http://stream.example/", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, live.getVisibility());
        client.onPageFinished(webView, "http://stream.example/");
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, live.getVisibility());
    }

    @Test
    public void startOfflineOpensNoConnectionScreen() {
        goOffline();
        MainActivity activity = start();
        assertStarted(activity, LooseCnxActivity.class);
        // The activity also finishes itself after opening the no-connection screen.
        assertTrue(activity.isFinishing());
    }

    /**
     * xhdpi gives a density of 2, and the expected LiveActivity sizes below rely on it.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void pageSizesPlaceSearchFrameAndVideoOnLiveScreen() throws Exception {
        MainActivity activity = start();
        WebView webView = activity.findViewById(R.id.activity_main_webview);
        Bridge.call(webView, "webDim", "10px", "20px", "110px", "60px");
        Bridge.call(webView, "VideoDim", "5px", "100px", "165px", "190px");
        // The page values are stored unscaled in GlobalMain: left 10 and bottom 60 from webDim,
        // left 5 and bottom 190 from VideoDim.
        assertEquals(10, GlobalMain.webLeft);
        assertEquals(60, GlobalMain.webBoton);
        assertEquals(5, GlobalMain.VideoLeft);
        assertEquals(190, GlobalMain.VideoBottom);

        // Built after the bridge calls, LiveActivity places its views from the stored values
        // scaled by 2: the search frame sits at (10·2, 20·2) = (20, 40) and measures (110−10)·2 by
        // (60−20)·2 = 200 by 80, and the video sits at (5·2, 100·2) = (10, 200) and measures
        // (165−5)·2 by (190−100)·2 = 320 by 180.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        View search = live.findViewById(R.id.frameSearch);
        View video = live.findViewById(R.id.GOTV_videoView);
        assertEquals(20f, search.getX(), 0f);
        assertEquals(40f, search.getY(), 0f);
        assertEquals(200, search.getLayoutParams().width);
        assertEquals(80, search.getLayoutParams().height);
        assertEquals(10f, video.getX(), 0f);
        assertEquals(200f, video.getY(), 0f);
        assertEquals(320, video.getLayoutParams().width);
        assertEquals(180, video.getLayoutParams().height);
    }

    @Test
    public void liveButtonOpensLiveScreen() {
        MainActivity activity = start();
        activity.findViewById(R.id.buttonLive).performClick();
        assertStarted(activity, LiveActivity.class);
    }
}
