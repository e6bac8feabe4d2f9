/*
 * Runs one Robolectric test that uses the library's client classes as a headset app would and
 * prints each call with its result. StandIns.registerAll registers the host services first and
 * returns handles whose state the test sets; every client created afterwards talks to those
 * services. Some steps post work to the main looper, such as the focus listener delivery and the
 * web safety binding. The test idles that looper after them, so the calls that follow see the
 * state after that work has run.
 */
package com.lorletix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lorletix.legacy_deprecated.Gatekeeper;
import com.lorletix.os.Backlight;
import com.lorletix.os.VrFocusManager;
import com.lorletix.os.WebSafetyManager;
import com.lorletix.os.WebSafetyResult;
import com.lorletix.os.WebSafetyResultCallback;
import com.lorletix.stubs.StandIns;

import oculus.internal.NightShiftManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What an app on the headset does with this library, run under Robolectric as Android's host:
 * the host's services are the stand-ins from stubs/, registered first. Each call is printed with
 * what it returned.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadsetAppExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: the headset's services, with a little state of their own.
        StandIns host = StandIns.registerAll(app);
        // All host state is set before any client is created, so the first reads already see it.
        // The value given to setBROCompensationNum here is the one the last print reads back.
        host.vrFocus.setTopActivity("com.example.game/.MainActivity", null);
        host.gatekeeper.set(Gatekeeper.ENABLE_CHROMECAST, true);
        host.webSafety.block("blocked.example", 3);
        host.backlight.setBROCompensationNum(true, 12);

        NightShiftManager nightShift = new NightShiftManager(app);
        print("NightShiftManager.setAutoMode(1)", nightShift.setAutoMode(1));
        print("NightShiftManager.getAutoMode()", nightShift.getAutoMode());
        // Calls setAutoMode a second time with another value; the next getAutoMode shows what the
        // service kept.
        print("NightShiftManager.setAutoMode(5)", nightShift.setAutoMode(5));
        print("NightShiftManager.getAutoMode()", nightShift.getAutoMode());

        VrFocusManager focus = new VrFocusManager();
        // The listener is delivered through a Handler on the main looper, so it runs only when
        // that looper is idled below.
        print("VrFocusManager.registerVrFocusListener(VISIBILITY)", focus.registerVrFocusListener(
                type -> print("  VrFocusListener.onVrFocusChanged", type),
                VrFocusManager.FocusType.VISIBILITY, new Handler(Looper.getMainLooper())));
        host.vrFocus.setFocus(VrFocusManager.FocusType.VISIBILITY.getFocusTypeAsInt(), 1234);
        // Runs what is queued on the main looper, including the listener delivery, before
        // getTopActivity is printed.
        shadowOf(Looper.getMainLooper()).idle();
        print("VrFocusManager.getTopActivity()", focus.getTopActivity());

        print("Gatekeeper(ENABLE_CHROMECAST).isEnabled()", new Gatekeeper(Gatekeeper.ENABLE_CHROMECAST).isEnabled());

        WebSafetyManager webSafety = new WebSafetyManager(app);
        print("WebSafetyManager.bind()", webSafety.bind());
        // Lets the binding that bind() started finish on the main looper before any URI is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (String uri : new String[] {"https://www.example.com/", "https://blocked.example/page"}) {
            // Passes the same value given to host.webSafety.block, with one URI on the blocked
            // host and one on another host.
            webSafety.verifyUri(uri, new int[] {3}, new WebSafetyResultCallback() {
                @Override
                public void onError() {
                    print("  WebSafetyResultCallback.onError", uri);
                }

                @Override
                public void onResult(WebSafetyResult result) {
                    print("WebSafetyManager.verifyUri(" + uri + ")", "status " + result.getStatusCode() + ", " + result.getMetadata());
                }
            });
        }
        webSafety.unbind();

        print("Backlight.getBROCompensationNum(true)", new Backlight(app).getBROCompensationNum(true));
    }

    private static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }
}
