package com.zenrilix.wordvoyance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/** MainActivity as Android starts it, driven as its page drives it: through the object registered as app. */
class RunningApp {
    final ActivityController<MainActivity> controller;
    MainActivity activity;
    WebView webView;
    MainActivity.WebViewJavaScriptInterface app;

    RunningApp() {
        this(new Intent());
    }

    RunningApp(Intent launchIntent) {
        controller = Robolectric.buildActivity(MainActivity.class, launchIntent).setup();
        attach();
    }

    /** Recreates the activity as a configuration change does, with its saved state. */
    void recreate() {
        controller.recreate();
        attach();
    }

    private void attach() {
        activity = controller.get();
        webView = activity.findViewById(R.id.web_view_home);
        app = (MainActivity.WebViewJavaScriptInterface) web().getJavascriptInterface("app");
    }

    ShadowWebView web() {
        return shadowOf(webView);
    }

    WebViewClient client() {
        return web().getWebViewClient();
    }

    /** Runs what the app posted to the main thread, then gives every script that it evaluated. */
    List<String> scripts() {
        idle();
        return ((ShadowRecordingWebView) web()).scripts;
    }

    /** Runs what the app posted to the main thread, then gives the last JavaScript that it evaluated. */
    String lastJavascript() {
        idle();
        return web().getLastEvaluatedJavascript();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
