/*
 * Drives the live screen the way a user reaches it: a click on the live button of the start
 * screen, then a LiveActivity built from the intent that click fired. The tests then feed it page
 * callbacks, bridge calls, key events and touch swipes. Robolectric's WebView and VideoView do no
 * real loading or decoding, so the tests call the WebViewClient and the prepared listener
 * themselves to stand for a page finishing or a stream becoming ready. The shared fields are
 * filled by startFromLiveButton, which every test calls first.
 */
package com.example.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    /**
     * Stream URL passed to RAF; streamPlaysInSmallVideoWhenPrepared checks that the small video
     * ends up with exactly this path.
     */
    private static final String STREAM = "http://stream.example/live/stream.m3u8";

    private LiveActivity live;
    private WebView webView;
    private VideoView small;
    private VideoView full;

    /**
     * Going through MainActivity rather than building LiveActivity directly also checks that the
     * button starts LiveActivity, and it reuses the real intent that was sent.
     */
    private void startFromLiveButton() {
        MainActivity main = MainActivityTest.start();
        main.findViewById(R.id.buttonLive).performClick();
        Intent intent = MainActivityTest.assertStarted(main, LiveActivity.class);
        live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        webView = live.findViewById(R.id.activity_live_webview);
        small = live.findViewById(R.id.GOTV_videoView);
        full = live.findViewById(R.id.GOTV_Full_videoView);
    }

    /**
     * getLatestDialog gives the most recently shown dialog; the cast holds as long as the last
     * dialog shown is the loading ProgressDialog.
     */
    private static ProgressDialog dialog() {
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * RAF alone only hands over the stream; calling onPrepared with a null player stands for the
     * stream becoming ready, which is what starts the small video.
     */
    private void playStream() throws Exception {
        Bridge.call(webView, "RAF", STREAM);
        shadowOf(small).getOnPreparedListener().onPrepared(null);
    }

    /**
     * Sends down, move and up events that share one down time and are 20 ms apart; the move sits
     * at the midpoint, so a swipe from (100,100) to (400,100) passes through (250,100).
     */
    private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE,
                (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void liveScreenLoadsPageThenSendsVersion() {
        startFromLiveButton();
        assertEquals("https://stream.example/android_app_pro/index.app.new.php", shadowOf(webView).getLastLoadedUrl());
        // The loading dialog is up as soon as the screen starts, before any page callback.
        assertTrue(dialog().isShowing());
        assertEquals("Chargement ...", shadowOf(dialog()).getMessage());

        // Stands for the page finishing; the activity answers by loading a javascript: URL that
        // hands the page the version, and it hides the progress frame.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://stream.example/");
        assertEquals("javascript:VersionFromJava(\"VERSIONLITE\")", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, live.findViewById(R.id.frameProgressBar).getVisibility());
    }

    @Test
    public void enterInSearchSendsQuotedTextOtherKeysSendNothing() {
        startFromLiveButton();
        EditText search = live.findViewById(R.id.editTextSearch);
        // The text holds a single quote and double quotes, so the test can check how each is
        // escaped in the JavaScript call.
        search.setText("l'\"info\"");
        String before = shadowOf(webView).getLastLoadedUrl();

        // A key other than Enter must leave the WebView's last URL unchanged.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals(before, shadowOf(webView).getLastLoadedUrl());

        // Set again because the earlier key event may have typed into the field, so that Enter
        // sees exactly l'"info".
        search.setText("l'\"info\"");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Double quotes become \" and the single quote is kept, so the loaded URL reads
        // javascript:callFromActivity("l'\"info\"").
        assertEquals("javascript:callFromActivity(\"l'\\\"info\\\"\")", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void streamPlaysInSmallVideoWhenPrepared() throws Exception {
        startFromLiveButton();
        playStream();
        assertEquals(STREAM, shadowOf(small).getVideoPath());
        assertTrue(small.isPlaying());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void swipesSwitchBetweenSmallAndFullScreenVideo() throws Exception {
        startFromLiveButton();
        View fullLayout = live.findViewById(R.id.GOTV_Full_Layout);
        playStream();

        // A 300 px left-to-right swipe on the small video moves playback to the full-screen video,
        // which shows the loading dialog again until it is prepared.
        swipe(small, 100, 100, 400, 100);
        assertEquals(View.VISIBLE, fullLayout.getVisibility());
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(View.INVISIBLE, small.getVisibility());
        assertFalse(small.isPlaying());
        assertTrue(dialog().isShowing());
        shadowOf(full).getOnPreparedListener().onPrepared(null);
        assertTrue(full.isPlaying());
        assertFalse(dialog().isShowing());

        // The opposite swipe on the full video returns to the small one, which again waits for
        // onPrepared before playing.
        swipe(full, 400, 100, 100, 100);
        assertEquals(View.GONE, fullLayout.getVisibility());
        assertEquals(View.VISIBLE, small.getVisibility());
        assertFalse(full.isPlaying());
        shadowOf(small).getOnPreparedListener().onPrepared(null);
        assertTrue(small.isPlaying());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void verticalSwipesAndSwipesWithNothingPlayingChangeNothing() throws Exception {
        startFromLiveButton();
        View fullLayout = live.findViewById(R.id.GOTV_Full_Layout);
        // RAF without onPrepared means nothing plays yet, so the swipe that would open full screen
        // must be ignored.
        Bridge.call(webView, "RAF", STREAM);

        swipe(small, 100, 100, 400, 100);
        assertEquals(View.GONE, fullLayout.getVisibility());
        assertEquals(View.VISIBLE, small.getVisibility());

        shadowOf(small).getOnPreparedListener().onPrepared(null);
        // With the small video playing, downward, upward and right-to-left swipes all leave full
        // screen closed and playback running.
        swipe(small, 100, 100, 100, 400);
        swipe(small, 100, 400, 100, 100);
        swipe(small, 400, 100, 100, 100);
        assertEquals(View.GONE, fullLayout.getVisibility());
        assertTrue(small.isPlaying());
    }

    @Test
    public void hideProgressBarFromBridgeThreadHidesOnlyOnItsWord() throws Exception {
        startFromLiveButton();
        View frame = live.findViewById(R.id.frameProgressBar);

        // HideProgressBar acts only on the word cacheprogressbar; any other argument leaves both
        // the frame and the dialog showing.
        Bridge.call(webView, "HideProgressBar", "autre");
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertTrue(dialog().isShowing());

        Bridge.call(webView, "HideProgressBar", "cacheprogressbar");
        assertEquals(View.GONE, frame.getVisibility());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void linkMenuOpensMenuScreenOnThatUrl() throws Exception {
        startFromLiveButton();
        // LinkMenu must start MenuActivity; building that activity from the sent intent checks
        // that the URL reaches its WebView.
        Bridge.call(webView, "LinkMenu", "http://stream.example/android_app_pro/menu.php");
        Intent next = MainActivityTest.assertStarted(live, MenuActivity.class);

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        WebView menuView = menu.findViewById(R.id.activity_main_webview);
        assertEquals("http://stream.example/android_app_pro/menu.php", shadowOf(menuView).getLastLoadedUrl());
    }
}
