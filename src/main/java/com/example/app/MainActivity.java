/*
 * Start screen of the app. With an active network it loads the splash page into a WebView, shows
 * the app version, and lets the page report the search-box and video rectangles into GlobalMain
 * through the Android bridge; LiveActivity reads those values when the Live button opens it.
 * Without a network it opens LooseCnxActivity and finishes.
 */
package com.example.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends Activity {


    private WebView mWebView;
    private TextView mControlTxt;
    private Button btnLive;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mWebView = findViewById(R.id.activity_main_webview);
        btnLive = findViewById(R.id.buttonLive);
        mControlTxt = findViewById(R.id.mControleText);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int MySuperWidth = dm.widthPixels;
        int MySuperHeight = dm.heightPixels;
        int MyDensityDPI = dm.densityDpi;
        int MyDensity = (int) dm.density;
        int MyDensityXdpi = (int) dm.xdpi;
        int MyDensityYdpi = (int) dm.ydpi;

        // Stored immediately so LiveActivity has a screen size even if the page never calls webDim
        // or VideoDim, which store the same values again.
        GlobalMain.SuperWidth = MySuperWidth;
        GlobalMain.SuperHeight = MySuperHeight;


        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // routes that case to the offline branch.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if ((networkInfo != null && networkInfo.isAvailable()
                && networkInfo.isConnectedOrConnecting())) {


            mWebView.setWebChromeClient(new WebChromeClient());
            mWebView.setWebViewClient(new MyAppWebViewClient());

            // Replaces the client set on the line above, since a WebView holds one client; this
            // subclass toggles the spinner and the Live button.
            mWebView.setWebViewClient(new MyAppWebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The Live button is hidden from page start until onPageFinished, so
                    // LiveActivity is normally opened only after the splash page has loaded.
                    findViewById(R.id.progress1).setVisibility(View.VISIBLE);
                    btnLive.setVisibility(View.GONE);

                }

                // Overrides WebViewClient.onPageFinished by its signature even without the
                // annotation, and also runs for each later page loaded here.
                public void onPageFinished(WebView view, String url) {
                    findViewById(R.id.progress1).setVisibility(View.GONE);
                    btnLive.setVisibility(View.VISIBLE);
                }
            });

            mWebView.getSettings().setJavaScriptEnabled(true);

            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);





            // Bridge exposed as window.Android. Both methods only write static fields and never
            // touch views, since WebView calls them on a background thread.
            mWebView.addJavascriptInterface(new Object() {

                // Keeps only the digits before parsing: 120px gives 120, -5 gives 5 and 12.5 gives
                // 125. A value with no digits throws NumberFormatException, and because all four
                // values parse before any assignment, nothing is stored in that case.
                @JavascriptInterface
                public void webDim(String AwLeft, String AwTop, String AwRight, String AwBoton){
                    // get the screen's density scale
                    final float scale = getResources().getDisplayMetrics().density;
                    // keep only the digits of each value
                    int IntLeft =   Integer.parseInt(AwLeft.replaceAll("[\\D]", ""));
                    int IntTop =    Integer.parseInt(AwTop.replaceAll("[\\D]", ""));
                    int IntRight =  Integer.parseInt(AwRight.replaceAll("[\\D]", ""));
                    int IntBotton = Integer.parseInt(AwBoton.replaceAll("[\\D]", ""));

                    GlobalMain.webLeft=  IntLeft;
                    GlobalMain.webTop=   IntTop;
                    GlobalMain.webRight= IntRight;
                    GlobalMain.webBoton= IntBotton;

                    // Writes again the screen size captured in onCreate; the anonymous class can
                    // use those locals because they are effectively final.
                    GlobalMain.SuperWidth = MySuperWidth;
                    GlobalMain.SuperHeight= MySuperHeight;

                    Log.i("TAG", "||_________________|| DIMENSION SEARCH ||_________________||");

                    Log.i("TAG", "L " + AwLeft + " T " + AwTop + " R " + AwRight + " B " + AwBoton + " TtH " + MySuperHeight + " TtW " + MySuperWidth + " Scale " + scale);
                }
                // Uses the same digit-only parsing and failure rule as webDim, applied to the
                // video rectangle.
                @JavascriptInterface
                public void VideoDim(String VideoAwLeft, String VideoAwTop, String VideoAwRight, String VideoAwBoton){
                    // get the screen's density scale
                    final float scale = getResources().getDisplayMetrics().density;
                    // keep only the digits of each value
                    int IntVideoLeft =   Integer.parseInt(VideoAwLeft.replaceAll("[\\D]", ""));
                    int IntVideoTop =    Integer.parseInt(VideoAwTop.replaceAll("[\\D]", ""));
                    int IntVideoRight =  Integer.parseInt(VideoAwRight.replaceAll("[\\D]", ""));
                    int IntVideoBotton = Integer.parseInt(VideoAwBoton.replaceAll("[\\D]", ""));

                    GlobalMain.VideoLeft=  IntVideoLeft;
                    GlobalMain.VideoTop=   IntVideoTop;
                    GlobalMain.VideoRight= IntVideoRight;
                    GlobalMain.VideoBottom=IntVideoBotton;

                    GlobalMain.SuperWidth = MySuperWidth;
                    GlobalMain.SuperHeight= MySuperHeight;

                    Log.i("TAG", "||_________________|| DIMENSION VIDEO ||_________________||");

                    Log.i("TAG", "vL " + VideoAwLeft + " vT " + VideoAwTop + " vR " + VideoAwRight + " vB " + VideoAwBoton + " vTtH " + MySuperHeight + " vTtW " + MySuperWidth + " vScale " + scale);

                }


            }, "Android");


            // Called from onCreate on the UI thread, so runOnUiThread runs this at once.
            runOnUiThread(new Runnable() {
                public void run() {

                    // Stays empty if the package lookup fails, which leaves the label blank;
                    // otherwise it becomes Version followed by the versionName.
                    String version= "";
                    try {
                        PackageManager manager = getPackageManager();
                        PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                        version = "Version "+info.versionName;
                    }
                    catch (Exception e) {
                        Log.e("YourActivity","Error getting version");
                    }
                    Log.i("Application.Version", version);
                    mControlTxt.setText(version);

                }
            });


                // The page loaded here can call the Android bridge, and LiveActivity later reads
                // the rectangles it stored.
                mWebView.loadUrl("https://stream.example/android_app_pro/splash_screen.php");
                btnLive.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        // MainActivity is not finished, so Back from LiveActivity returns here.
                        Intent intent = new Intent(MainActivity.this, LiveActivity.class);
                        startActivity(intent);
                    }
                });


        } else {
            // Finishing after the redirect keeps Back from returning to this empty screen; the
            // button in LooseCnxActivity starts a fresh MainActivity that checks the network
            // again.
            Intent looseCnxIntent = new Intent(getBaseContext(), LooseCnxActivity.class);
            startActivity(looseCnxIntent);
            finish();
        }

    }

}
