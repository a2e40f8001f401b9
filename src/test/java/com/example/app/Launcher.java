/*
 * Boots the app in Robolectric from its real launch intent and prints the started activity, the
 * WebView's last URL and the version text; it asserts nothing and only reports.
 */
package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app in Robolectric, its host here, as Android would, and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager returns the intent for the activity marked as launcher in the
        // manifest, and its component class is loaded by reflection, so the test follows whatever
        // activity the manifest names.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume before its views are looked
        // up.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        WebView webView = activity.findViewById(R.id.activity_main_webview);
        TextView version = activity.findViewById(R.id.mControleText);
        System.out.println("Started " + launcher.getSimpleName());
        System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("Version text: " + version.getText());
    }
}
