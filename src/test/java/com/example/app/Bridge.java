/*
 * Stands in for page script in tests: it looks up the object registered on a WebView under the
 * name "Android" and calls one of its String-only methods on a separate looper thread. It then
 * drains the main looper and turns any exception thrown by that method into an AssertionError for
 * the calling test.
 */
package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Plays the page's part: calls the "Android" bridge of a WebView on a bridge thread, as the WebView does. */
class Bridge {

    static void call(WebView webView, String name, String... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("Android");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // getMethod finds only public methods, and the parameter list has one String per argument,
        // so webDim with four values resolves to webDim(String, String, String, String).
        Method found = bridge.getClass().getMethod(name, types);
        found.setAccessible(true);
        Throwable[] error = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        HandlerThread thread = new HandlerThread("JavaBridge");
        thread.start();
        new Handler(thread.getLooper()).post(() -> {
            try {
                found.invoke(bridge, (Object[]) args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the AssertionError below carries the method's
                // own exception.
                error[0] = e.getCause();
            } catch (Exception e) {
                error[0] = e;
            }
            done.countDown();
        });
        // Blocks at most 10 seconds for the posted call; countDown runs after either catch, so a
        // method that throws still releases the wait.
        done.await(10, TimeUnit.SECONDS);
        thread.quitSafely();
        // Runs whatever the bridge method posted to the main looper, so view changes are in place
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        if (error[0] != null) {
            throw new AssertionError(name + " failed on the bridge thread", error[0]);
        }
    }
}
