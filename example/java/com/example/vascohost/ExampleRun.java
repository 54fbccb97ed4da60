/*
 * Drives ExampleActivity under Robolectric against the ad server named by the settings, and prints
 * the ad view before and after a turn to landscape. start must run first, since turn, adViews and
 * print all read the activity it returns. QuatevanVascoLayoutTest reuses start, turn and adViews.
 */
package com.example.vascohost;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jp.co.quatevan.smartphone.vasco.sdk.QuatevanVascoLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

/**
 * Runs the example host app under Robolectric against the ad server that vascourl names, and
 * prints what the ad view shows, before and after the device turns to landscape.
 * Run it with: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ExampleRun {
    /** The background thread of the ad request's AsyncTask, so that its end can be awaited. */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    @Test
    public void run() throws Exception {
        ActivityController<ExampleActivity> controller = start();
        print("shown", controller.get());
        turn(controller);
        print("after turning to landscape", controller.get());
    }

    /** Starts ExampleActivity, turns its window visible as the window manager would, and waits for the ad. */
    public static ActivityController<ExampleActivity> start() throws Exception {
        // Must come before setup, so that any AsyncTask the activity starts runs its background
        // part on BACKGROUND instead of Robolectric's own executor.
        ShadowPausedAsyncTask.overrideExecutor(BACKGROUND);
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Runs the main-thread work posted so far, so anything that creation or visibility queued
        // has started before the wait below.
        shadowOf(getMainLooper()).idle();
        // BACKGROUND has a single thread, so this empty task finishes only after every task queued
        // before it, such as the ad request. After 30 seconds get throws TimeoutException and the
        // run fails.
        BACKGROUND.submit(() -> { }).get(30, TimeUnit.SECONDS);
        // The AsyncTask's result is delivered on the main looper, so it has to be idled again
        // before the ad view is read.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /** Turns the device to a landscape screen 640dp wide. */
    public static void turn(ActivityController<ExampleActivity> controller) {
        // The leading + adds to the current qualifiers, so the xhdpi from @Config stays.
        RuntimeEnvironment.setQualifiers("+w640dp-h360dp-land");
        controller.configurationChange();
        shadowOf(getMainLooper()).idle();
    }

    /** The ad WebViews in the activity's ad view, oldest first. */
    public static List<WebView> adViews(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the ad layout being the content view's first child, as ExampleActivity sets
        // it; any other view there makes this cast throw.
        QuatevanVascoLayout layout = (QuatevanVascoLayout) content.getChildAt(0);
        List<WebView> views = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (QuatevanVascoLayout.TAG_WEBVIEW.equals(child.getTag())) {
                views.add((WebView) child);
            }
        }
        return views;
    }

    static void print(String when, Activity activity) {
        List<WebView> views = adViews(activity);
        if (views.isEmpty()) {
            System.out.println("== " + when + ": no ad shown");
            return;
        }
        WebView newest = views.get(views.size() - 1);
        ShadowWebView shadow = shadowOf(newest);
        // The height is in pixels, and the colour prints as ARGB hex, so #263238 shows as
        // ff263238.
        System.out.println("== " + when + ": " + views.size() + " ad WebView(s); the newest is "
                + newest.getLayoutParams().height + " px high on background #"
                + Integer.toHexString(shadow.getBackgroundColor()) + " and holds:");
        System.out.println(shadow.getLastLoadDataWithBaseURL().data);
    }
}
