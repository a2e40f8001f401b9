/*
 * Shows a web menu page inside a WebView when the device has a network connection, and otherwise
 * hands off to a separate screen and closes. Once online, the page loads with a progress indicator
 * and JavaScript enabled. Page script can call the bridge method webDim to report a rectangle, a
 * layout type and a URL. webDim scales the rectangle to device pixels using the screen density
 * read at startup, and stores all of it in static GlobalMain fields. A native button opens the
 * live screen on top of the menu.
 */
package com.example.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class MenuActivity extends Activity {
      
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
        
        // Passing true also removes cached files on disk, so each launch fetches the menu page
        // again.
        mWebView.clearCache(true);
        mWebView.clearHistory();

		 DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm); 
		 int widthPixels = dm.widthPixels;
		 // These are final because the JavaScript bridge object below captures them.
		 final int heightPixels = dm.heightPixels; 		 
		 final int DensityDPI = dm.densityDpi;
		 float density = dm.density;		 
		 float xdpi = dm.xdpi;
		 float ydpi = dm.ydpi;
  
	   ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);          
	    NetworkInfo netInfo = conMgr.getActiveNetworkInfo(); 
	     
   // The device counts as offline if there is no active network, or if it is unavailable or
   // neither connected nor connecting.
   if (netInfo == null || !netInfo.isAvailable() || !netInfo.isConnectedOrConnecting() ) 
     {    	    	 
    	    Intent i = new Intent(getBaseContext(), LooseCnxActivity.class);
      		startActivity(i);
      		// Finishing removes this screen from the back stack, and because the setup sits in the
      		// else branch, none of it runs.
      		this.finish();
	     } 
     else {	
	 
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new MyAppWebViewClient());
        
        // This client replaces the one set just above. It keeps the inherited URL routing and adds
        // showing and hiding of the progress1 indicator.
        mWebView.setWebViewClient(new MyAppWebViewClient(){          
        	 
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                findViewById(R.id.progress1).setVisibility(android.view.View.VISIBLE);
            }
             
            @Override
            public void onPageFinished(WebView view, String url) {
                // This does not call super, so only the indicator is hidden here.
                findViewById(R.id.progress1).setVisibility(android.view.View.GONE);
            }
        });
        
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);  
        
        mWebView.setVerticalScrollBarEnabled(false); 
        mWebView.setHorizontalScrollBarEnabled(false); 
        
        // Page scripts reach this object as window.Android. Its methods run on the WebView's
        // bridge thread, not the UI thread.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface           
            public void webDim(String AwLeft,String AwTop,String AwRight,String AwBoton,String AwType,String AwUrl) {
      		
          // Every non-digit is stripped before parsing, so "-8px" becomes 8. A string with no
          // digits throws NumberFormatException.
          int IntLeft   = Integer.parseInt(AwLeft.replaceAll("[\\D]", ""));
          int IntTop    = Integer.parseInt(AwTop.replaceAll("[\\D]", ""));
          int IntRight  = Integer.parseInt(AwRight.replaceAll("[\\D]", ""));
          int IntBotton = Integer.parseInt(AwBoton.replaceAll("[\\D]", ""));
      		
                  // Scale factor and offset from page coordinates to device pixels, per screen density
                  GlobalMain.multiplicateur = Math.max(1, (int) density);GlobalMain.plus = 0;
                   // These constants override the truncated-density default. For example, at
                   // DENSITY_HIGH a top of 100 becomes 100*1+33 = 133, and at DENSITY_XHIGH it
                   // becomes 200. Any other density keeps the default, with an offset of 0.
                   if (DensityDPI == DisplayMetrics.DENSITY_LOW ) {GlobalMain.multiplicateur = 1;GlobalMain.plus = 20;}
                  if (DensityDPI == DisplayMetrics.DENSITY_MEDIUM ) {GlobalMain.multiplicateur = 1;GlobalMain.plus = 0;}
                  if (DensityDPI == DisplayMetrics.DENSITY_TV ) {GlobalMain.multiplicateur = 1;GlobalMain.plus = 35;}
                  if (DensityDPI == DisplayMetrics.DENSITY_HIGH ) {GlobalMain.multiplicateur = 1;GlobalMain.plus = 33;}
                  if (DensityDPI == DisplayMetrics.DENSITY_XHIGH ) {GlobalMain.multiplicateur = 2;GlobalMain.plus = 0;}
                  if (DensityDPI == DisplayMetrics.DENSITY_XXHIGH ) {GlobalMain.multiplicateur = 3;GlobalMain.plus = 0;}
                  if (DensityDPI == DisplayMetrics.DENSITY_XXXHIGH ) {GlobalMain.multiplicateur = 4;GlobalMain.plus = 0;}
                 
            					
          // All four edges get the same scale and offset, the horizontal ones included.
          int FinalTop =  (IntTop * GlobalMain.multiplicateur) + GlobalMain.plus; 
		  int FinalBotton =  (IntBotton * GlobalMain.multiplicateur) + GlobalMain.plus; 		
		  int FinalRight =  (IntRight * GlobalMain.multiplicateur) + GlobalMain.plus; 
		   
          // These static fields are shared with other screens and are overwritten on every webDim
          // call.
          GlobalMain.webLeft = (IntLeft * GlobalMain.multiplicateur) + GlobalMain.plus;
		  GlobalMain.webTop = FinalTop;
		  GlobalMain.webRight = FinalRight;
		  GlobalMain.webBoton = FinalBotton;
         
		  GlobalMain.webType = AwType;
		  GlobalMain.MainUrl = AwUrl;
	    
      		if (AwType.equals("Mobile")) {
      		}
              if (AwType.equals("Tablet")) {
             }
            }
        }, "Android");


               // Links clicked on this page go through the client's host check, not straight to
               // the browser.
               mWebView.loadUrl(Global.webLinkMenu);

	        btnLive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
	      	          // This screen is not finished, so Back returns to the menu.
	      	          Intent intent=new Intent(MenuActivity.this,LiveActivity.class);
					  startActivity(intent); 
					
				}
	        });	           

		}        
  }
}
