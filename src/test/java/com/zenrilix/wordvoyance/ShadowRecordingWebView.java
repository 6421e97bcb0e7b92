package com.zenrilix.wordvoyance;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's WebView, keeping every script that the app evaluates, not only the last (robolectric.properties). */
@Implements(WebView.class)
public class ShadowRecordingWebView extends ShadowWebView {
    final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }
}
