/*
 * Plays a live stream next to a web page. onCreate sizes the search box and the small VideoView
 * from the rectangles MainActivity left in GlobalMain, loads the app page and shows a loading
 * dialog. The page then drives the screen through the Android bridge: RAF sets the stream on the
 * small view and installs swipe handling, HideProgressBar hides the loaders, and LinkMenu opens
 * MenuActivity. A horizontal fling on a VideoView switches between the small view and the
 * full-screen layout, reloading Global.LiveUrl behind a new dialog each time, and Enter in the
 * search box hands the text to the page.
 */
package com.example.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONObject;

/**
 * Implements both gesture listener interfaces only to serve as the listener of GestureDetect; the
 * swipes that switch views go through the inner GestureListener instead.
 */
public class LiveActivity extends Activity implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener {

    /**
     * Always points to the latest loading dialog: onFling swaps in a new one before each view
     * switch, and the prepared listeners, HideProgressBar and onDestroy dismiss whichever is
     * current.
     */
    ProgressDialog pDialog;

    VideoView smallVideoView;
    VideoView fullVideoView;

    FrameLayout fullLyaout;
    FrameLayout frameSearch1;
    EditText searchString;

    /**
     * Loading overlay for the web page, hidden either when a page finishes loading or when the
     * page calls HideProgressBar with the expected value.
     */
    FrameLayout frameProgressBar = null;
    FrameLayout rootLayout;

    TextView mControlTxt;
    Context context = null;
    private WebView mWebView;

    public GestureDetectorCompat GestureDetect;

    /**
     * Builds the screen from the rectangles MainActivity stored in GlobalMain, so those must be
     * set before this activity starts; edges still at 0 give zero-sized views.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = null;
        setContentView(R.layout.activity_live);

        mWebView = findViewById(R.id.activity_live_webview);
        smallVideoView = findViewById(R.id.GOTV_videoView);
        fullVideoView = findViewById(R.id.GOTV_Full_videoView);
        fullLyaout = findViewById(R.id.GOTV_Full_Layout);
        frameSearch1 = findViewById(R.id.frameSearch);
        searchString = findViewById(R.id.editTextSearch);
        frameProgressBar = findViewById(R.id.frameProgressBar);
        mControlTxt = findViewById(R.id.mControleText);
        rootLayout = findViewById(R.id.rootLayout);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int MySuperWidth = dm.widthPixels;
        int MySuperHeight = dm.heightPixels;

        int PopupWidth = Global.FullScreenWidth - 20;
        int PopupHeight = Global.FullScreenHeight - 10;
        Global.PopupWidth = PopupWidth;
        Global.PopupHeight = PopupHeight;

        Global.webTopG = GlobalMain.webTop;
        Global.webRightG = GlobalMain.webRight;
        Global.webBotonG = GlobalMain.webBoton;

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // loadUrl only starts an asynchronous load, so the anonymous client set right after it,
        // which replaces this one, is the client that receives the page callbacks.
        mWebView.setWebViewClient(new MyAppWebViewClient());
        mWebView.loadUrl("https://stream.example/android_app_pro/index.app.new.php");
        mWebView.setWebViewClient(new MyAppWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every finished load, including later navigations in this WebView, and
                // calls the page's VersionFromJava function through a javascript: URL.
                String SendVersion = "VERSIONLITE";
                mWebView.loadUrl("javascript:VersionFromJava(\"" + SendVersion + "\")");
                Log.i("TAG", "||_________________|| " + SendVersion + " ||_________________||");
                Log.i("TAG", "||_________________|| PAGE FINISH ||_________________||");

                frameProgressBar.setVisibility(View.GONE);
            }
        });

        // Non-cancelable dialog that stays until the small video is prepared after RAF, or until
        // the page sends cacheprogressbar to HideProgressBar.
        pDialog = new ProgressDialog(this);
        // Définit le message
        pDialog.setMessage("Chargement ...");
        // Le ProgressDialog n'est pas indéterminé
        pDialog.setIndeterminate(false);
        // L'utilisateur ne peut pas annuler
        pDialog.setCancelable(false);
        // Affiche le ProgressDialog; Ceci ne fait que l'afficher
        pDialog.show();


        int mainLeft = GlobalMain.webLeft;
        int mainTop = GlobalMain.webTop;
        int mainRight = GlobalMain.webRight;
        int mainBottom = GlobalMain.webBoton;

        int mainVideoLeft = GlobalMain.VideoLeft;
        int mainVideoTop = GlobalMain.VideoTop;
        int mainVideoRight = GlobalMain.VideoRight;
        int mainVideoBottom = GlobalMain.VideoBottom;

        // get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Truncates the density for Global: 2.625 becomes 2 and 0.75 becomes 0, while the float
        // scale is kept for the pixel conversions below.
        Global.MyScale = (int) scale;

        // convert the dp values sent by the page to pixels
        float Left = mainLeft * scale;
        float Top = mainTop * scale;
        // Worked example with scale 2: left 10 and right 110 give x = 20 px and width (110 - 10) *
        // 2 = 200 px, with the cast dropping any fraction.
        int Width = (int) ((mainRight - mainLeft) * scale);
        int Height = (int) ((mainBottom - mainTop) * scale);

        float VWL = mainVideoLeft * scale;
        float VWT = mainVideoTop * scale;
        int VideoWidth = (int) ((mainVideoRight - mainVideoLeft) * scale);
        int VideoHeight = (int) ((mainVideoBottom - mainVideoTop) * scale);


        // Multiplies the display's pixel size recorded by MainActivity by the density; for
        // example, 1080 px wide at density 3 gives 3240.
        int FullScreenWidth = (int) ((GlobalMain.SuperWidth) * scale);
        int FullScreenHeight = (int) ((GlobalMain.SuperHeight) * scale);
        Global.FullScreenWidth = FullScreenWidth;
        Global.FullScreenHeight = FullScreenHeight;

        Global.Left = (int) VWL;
        Global.Top = (int) VWT;
        Global.Width = VideoWidth;
        Global.Height = VideoHeight;

        // setX and setY move the view relative to its parent, while the new size goes through the
        // layout params and needs requestLayout to take effect.
        frameSearch1.setX(Left);
        frameSearch1.setY(Top);
        frameSearch1.getLayoutParams().width = Width;
        frameSearch1.getLayoutParams().height = Height;
        frameSearch1.requestLayout();

        smallVideoView.setX(VWL);
        smallVideoView.setY(VWT);
        smallVideoView.getLayoutParams().width = VideoWidth;
        smallVideoView.getLayoutParams().height = VideoHeight;
        smallVideoView.requestLayout();

        // Starts playback once the stream is prepared; RAF replaces this listener with one that
        // also dismisses pDialog.
        smallVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i("MyApp", "||_________________|| START SMALLVIEDOVIEW ||_________________||");
                smallVideoView.start();
            }
        });

        // The second parameter holds the key code despite its name. Sending only on ACTION_DOWN
        // means one Enter press sends once and not again on key up, and returning false lets the
        // EditText still handle the key.
        searchString.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int actionId, KeyEvent event) {
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE)) {
                    Log.i("TAG", "||_________________|| ENVOIE D'UNE RECHERCHE ||_________________||");

                    // For example, the text say "hi" becomes the literal "say \"hi\"", so quotes
                    // in a search cannot end the JavaScript string early.
                    String msgToSend = searchString.getText().toString();
                    // quote the text so that it stays a single JavaScript string literal
                    mWebView.loadUrl("javascript:callFromActivity(" + JSONObject.quote(msgToSend) + ")");
                }
                return false;
            }
        });



        // The activity is both the gesture and the double-tap listener here, and each of its
        // callbacks returns false, so this detector consumes nothing.
        GestureDetect = new GestureDetectorCompat(this, this);
        GestureDetect.setOnDoubleTapListener(this);



        // Exposed to the page's JavaScript as window.Android. WebView calls these methods on a
        // background thread, which is why the view updates below are posted with runOnUiThread.
        mWebView.addJavascriptInterface(new Object() {

            // Receives the stream URL from the page: it records the URL, installs the swipe
            // detector on both video views, sets the source on the small view and rebinds its
            // prepared listener; each call repeats all of this with the new URL.
            @JavascriptInterface
            public void RAF(String liveUrl) {


                Global.PageLiveUrl = liveUrl;

                Log.i("TAG", "||_________________|| TOAST " + liveUrl + " ||_________________||");


                // One detector serves both VideoViews. The touch listeners return true, consuming
                // every touch, so the views' own touch handling never runs and flings reach
                // GestureListener.
                final GestureDetector gdt = new GestureDetector(new GestureListener());
                smallVideoView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        gdt.onTouchEvent(event);
                        return true;
                    }
                });
                fullVideoView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        gdt.onTouchEvent(event);
                        return true;
                    }
                });


                runOnUiThread(new Runnable() {
                    public void run() {


                        // Reads Global.PageLiveUrl when it runs rather than using the parameter,
                        // then publishes it as Global.LiveUrl, the URL onFling reloads when
                        // switching views.
                        String httpLiveUrl =Global.PageLiveUrl;
                        Global.LiveUrl = httpLiveUrl;

                        smallVideoView.setVideoPath(httpLiveUrl);
                        Log.i("TAG", "||_________________|| RUNNABLE SMALLVIDEOVIEW ||_________________||");
                    }
                });


                // Replaces the listener from onCreate so that the first successful prepare also
                // dismisses the initial loading dialog.
                smallVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        pDialog.dismiss();
                        smallVideoView.start();
                        Log.i("TAG", "||_________________|| HIDE PROGRESSBAR GESTURE ||_________________||");
                    }
                });

            }


            // Only the exact value cacheprogressbar hides the overlay and the dialog; any other
            // string is just recorded in Global.hideProgressBar.
            @JavascriptInterface
            public void HideProgressBar(String StopProgressBar) {

                Global.hideProgressBar = StopProgressBar;

                if (StopProgressBar.equals("cacheprogressbar")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            frameProgressBar.setVisibility(View.GONE);
                            pDialog.dismiss();
                            Log.i("TAG", "||_________________|| HIDE PROGRESSBAR SET JAVASCRIPT ||_________________||");
                        }
                    });
                }

            }

            // Stores the page's value in Global.webLinkMenu before starting MenuActivity, so the
            // value is in place when that activity is created; this activity stays on the back
            // stack.
            @JavascriptInterface
            public void LinkMenu(String LinkMenu) {

                Global.webLinkMenu = LinkMenu;

                Intent intent = new Intent(LiveActivity.this, MenuActivity.class);
                startActivity(intent);
            }


        }, "Android");

    }

    /**
     * Dismisses the current dialog so its window is not left attached to the activity being
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        pDialog.dismiss();
        super.onDestroy();
    }



    /**
     * These callbacks belong to GestureDetect and each returns false; swipe handling lives in
     * GestureListener.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }




    /**
     * Handles flings on the two VideoViews, the only gesture it overrides, and switches between
     * the small view and the full-screen layout.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Stays true for every single-pointer fling with both events present, including flings
            // that match no direction or throw inside the try.
            boolean result = true;

            // The down event can be null when the start of the gesture was not seen, and such
            // flings are refused, as are multi-finger ones below.
            if (e1 == null || e2 == null)
                return false;


            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
                return false;

            else {
                try { // right to left swipe: back to the small video

                    // Horizontal checks come first. A fling from x 300 to x 200 with x speed above
                    // 10 px/s moves 100 > 50 px left, so it is taken as right-to-left even if it
                    // also moved vertically.
                    if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 10 ) {

                        // Returning to the small view only happens while the full view is playing;
                        // otherwise the swipe only logs.
                        if (fullVideoView.isPlaying()) {

                            // onFling runs on the UI thread, so this runnable executes at once,
                            // before the visibility changes below.
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    // Resets the full view's source and stops it, then reloads the
                                    // stream in the small view. Preparing is asynchronous, so the
                                    // listener set below is attached before it can fire.
                                    Uri fullVideo = Uri.parse(Global.LiveUrl);
                                    fullVideoView.setVideoURI(fullVideo);
                                    fullVideoView.stopPlayback();

                                    Uri smallVideo = Uri.parse(Global.LiveUrl);
                                    smallVideoView.setVideoURI(smallVideo);

                                }
                            });

                            fullLyaout.setVisibility(View.GONE);
                            fullVideoView.setVisibility(View.GONE);

                            // A new dialog covers the reload until the small view is prepared; the
                            // listener below dismisses this instance through pDialog.
                            pDialog = new ProgressDialog(LiveActivity.this);
                            // Définit le message
                            pDialog.setMessage("Chargement ...");
                            // Le ProgressDialog n'est pas indéterminé
                            pDialog.setIndeterminate(false);
                            // L'utilisateur ne peut pas annuler
                            pDialog.setCancelable(false);
                            // Affiche le ProgressDialog; Ceci ne fait que l'afficher
                            pDialog.show();


                            smallVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    pDialog.dismiss();
                                    smallVideoView.start();
                                }
                            });

                            smallVideoView.setVisibility(View.VISIBLE);
                            Log.i("MyApp", "||_________________|| RIGHT TO LEFT ||_________________||");


                        }

                        else {
                            Log.i("MyApp", "||_________________|| RIGHT TO LEFT ||_________________||");
                            Log.i("MyApp", "||_________________|| WIDTH "+ Global.Width+" HEIGHT "+ Global.Height +" Scale " + Global.MyScale + "  ||_________________||");

                        }
                    }

                    // left to right swipe: switch to the full screen video
                    else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 10 ) {

                        // Switching to full screen requires the small view to be playing;
                        // otherwise the swipe only logs the full-screen size.
                        if (smallVideoView.isPlaying()) {

                            runOnUiThread(new Runnable() {
                                public void run() {

                                    // Sets the stream on both views, and the stopPlayback call
                                    // below then stops the small view, so only the full view
                                    // plays.
                                    Uri fullVideo = Uri.parse(Global.LiveUrl);
                                    fullVideoView.setVideoURI(fullVideo);

                                    Uri smallVideo = Uri.parse(Global.LiveUrl);
                                    smallVideoView.setVideoURI(smallVideo);

                                }
                            });

                            pDialog = new ProgressDialog(LiveActivity.this);
                            // Définit le message
                            pDialog.setMessage("Chargement ...");
                            // Le ProgressDialog n'est pas indéterminé
                            pDialog.setIndeterminate(false);
                            // L'utilisateur ne peut pas annuler
                            pDialog.setCancelable(false);
                            // Affiche le ProgressDialog; Ceci ne fait que l'afficher
                            pDialog.show();


                            // Attached after setVideoURI but before the asynchronous prepare
                            // completes, so the dialog is dismissed and playback starts when the
                            // full view is ready.
                            fullVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp)
                                {
                                    pDialog.dismiss();
                                    fullVideoView.start();
                                }
                            });

                            fullLyaout.setVisibility(View.VISIBLE);
                            fullVideoView.setVisibility(View.VISIBLE);

                            smallVideoView.stopPlayback();
                            // INVISIBLE rather than GONE keeps the small view's place in the
                            // layout while the full layout is shown.
                            smallVideoView.setVisibility(View.INVISIBLE);

                            Log.i("MyApp", "||_________________|| LEFT TO RIGHT ||_________________||");


                        }

                        else {
                            Log.i("MyApp", "||_________________|| LEFT TO RIGHT ||_________________||");
                            Log.i("MyApp", "||_________________|| WIDTH "+ Global.FullScreenWidth +" HEIGHT "+ Global.FullScreenHeight+" Scale " + Global.MyScale + "  ||_________________||");
                        }
                    }
                    else if (e1.getY() - e2.getY() > 50 && Math.abs(velocityY) > 10) {
                        // Vertical swipes are checked only when neither horizontal test matched,
                        // and are only logged.
                        Log.i("MyApp", "||_________________|| BOTTOM TO TOP ||_________________||");
                    }

                    else if (e2.getY() - e1.getY() > 50 && Math.abs(velocityY) > 10) {
                        Log.i("MyApp", "||_________________|| TOP TO BOTTOM ||_________________||");
                    }
                } catch (Exception exception) {
                    // nothing right now
                }

            }
            return result;
        }


    }


}
