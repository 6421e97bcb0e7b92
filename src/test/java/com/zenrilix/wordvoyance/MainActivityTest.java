package com.zenrilix.wordvoyance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String MENU = "https://www.puzzlestudio.example/wordvoyance/menu";
    private static final String STAGING_MENU = "https://staging.puzzlestudio.example/wordvoyance/menu";
    private static final String DEV_MENU = "https://dev.puzzlestudio.example/wordvoyance/menu";
    private static final String GAME = "https://www.puzzlestudio.example/wordvoyance/game";

    @Test
    public void startOpensTheProductionMenuPage() {
        RunningApp run = new RunningApp();
        assertEquals(MENU, run.web().getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, run.activity.getRequestedOrientation());
        assertStatusBar(run, R.color.white_normal_contrast, true);

        View overlay = run.activity.findViewById(R.id.progress_layout);
        run.client().onPageStarted(run.webView, MENU, null);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        run.client().onPageFinished(run.webView, MENU);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("sendUserOptionsToApp();", run.lastJavascript());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void largeScreensRotate() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_USER, new RunningApp().activity.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "night")
    public void withNoStoredStyleTheStatusBarFollowsNightMode() {
        assertStatusBar(new RunningApp(), R.color.dark_normal_contrast, false);
    }

    @Test
    public void recreationRestoresTheWebViewInsteadOfLoadingTheMenu() {
        RunningApp run = new RunningApp();
        run.client().shouldOverrideUrlLoading(run.webView, GAME);
        run.web().pushEntryToHistory(GAME);
        run.recreate();
        assertEquals(GAME, run.webView.getUrl());
        assertEquals(GAME, run.web().getLastLoadedUrl());
    }

    @Test
    public void offlinePageShowsTheDialogAndOkReloadsOnceOnline() {
        RunningApp run = new RunningApp();
        ConnectivityManager connectivity = run.activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        run.client().onPageFinished(run.webView, GAME);
        assertEquals(View.INVISIBLE, run.webView.getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(run.activity.getString(R.string.connection_not_found),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        RunningApp.idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertEquals(MENU, run.web().getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        again.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        RunningApp.idle();
        assertEquals(GAME, run.web().getLastLoadedUrl());
    }

    @Test
    public void linksOutsideTheGameOpenInTheSystemBrowser() {
        RunningApp run = new RunningApp();
        assertTrue(run.client().shouldOverrideUrlLoading(run.webView, "https://help.example.org/faq"));
        assertBrowserOpened(run, "https://help.example.org/faq");
        run.client().shouldOverrideUrlLoading(run.webView, "http://www.puzzlestudio.example/wordvoyance/menu");
        assertBrowserOpened(run, "http://www.puzzlestudio.example/wordvoyance/menu");

        assertTrue(run.client().shouldOverrideUrlLoading(run.webView, "https://staging.puzzlestudio.example/"));
        assertEquals(STAGING_MENU, run.web().getLastLoadedUrl());
        run.client().shouldOverrideUrlLoading(run.webView, GAME);
        assertEquals(GAME, run.web().getLastLoadedUrl());
        assertNull(shadowOf(run.activity).getNextStartedActivity());

        run.app.appOpenURLInSystemBrowser("https://help.example.org/terms");
        RunningApp.idle();
        assertBrowserOpened(run, "https://help.example.org/terms");
    }

    private static void assertBrowserOpened(RunningApp run, String url) {
        Intent intent = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void httpAuthIsAnsweredFromStoredCredentials() {
        RunningApp run = new RunningApp();
        // Robolectric's WebView keeps no credentials, so this one answers for what the app stored.
        WebView storing = new WebView(run.activity) {
            @Override
            public String[] getHttpAuthUsernamePassword(String host, String realm) {
                return host.equals("dev.puzzlestudio.example") && realm.equals("Staff") ? new String[]{"ada", "secret"} : null;
            }
        };
        String[] answer = new String[2];
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answer[0] = username;
                answer[1] = password;
            }
        };
        run.client().onReceivedHttpAuthRequest(storing, handler, "dev.puzzlestudio.example", "Other");
        assertNull(answer[0]);
        run.client().onReceivedHttpAuthRequest(storing, handler, "dev.puzzlestudio.example", "Staff");
        assertEquals("ada", answer[0]);
        assertEquals("secret", answer[1]);
    }

    @Test
    public void pageGetsParametersKeepsLoginStateAndReloads() {
        RunningApp run = new RunningApp();
        run.app.queryAppParameters();
        String parameters = run.lastJavascript();
        assertTrue(parameters, parameters.contains("appType: 'android'"));
        assertTrue(parameters, parameters.contains("appVersion: '0.3.1'"));

        run.app.getLoginStatus(1);
        assertEquals(1, run.app.isLoggedIn);

        run.app.appReloadWebview();
        RunningApp.idle();
        assertEquals(1, run.web().getReloadInvocations());
    }

    @Test
    public void playHapticsPlaysEachOfItsThreeNames() {
        RunningApp run = new RunningApp();
        ShadowVibrator vibrator = shadowOf(run.activity.getSystemService(Vibrator.class));

        run.app.playHaptics("notification");
        RunningApp.idle();
        assertEquals(HapticFeedbackConstants.CONTEXT_CLICK, shadowOf(run.webView).lastHapticFeedbackPerformed());
        assertTrue(vibrator.getPrimitiveSegmentsInPrimitiveEffects().isEmpty());

        vibrator.setSupportedPrimitives(Arrays.asList(VibrationEffect.Composition.PRIMITIVE_CLICK,
                VibrationEffect.Composition.PRIMITIVE_QUICK_FALL));
        run.app.playHaptics("notification");
        RunningApp.idle();
        assertEquals(3, vibrator.getPrimitiveSegmentsInPrimitiveEffects().size());
        assertEquals(VibrationEffect.Composition.PRIMITIVE_QUICK_FALL, vibrator.getPrimitiveSegmentsInPrimitiveEffects().get(0).id);

        run.app.playHaptics("valid_word");
        RunningApp.idle();
        assertEquals(3, vibrator.getPrimitiveSegmentsInPrimitiveEffects().size());
        assertEquals(0.5f, vibrator.getPrimitiveSegmentsInPrimitiveEffects().get(0).scale, 0f);

        run.app.playHaptics("single_burst");
        RunningApp.idle();
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(run.webView).lastHapticFeedbackPerformed());
    }

    @Test
    public void toggleUsingDevEndpointSwitchesAndKeepsTheEndpoint() {
        RunningApp run = new RunningApp();
        String[][] toggles = {{null, DEV_MENU}, {null, MENU}, {"STAGING", STAGING_MENU}, {"DEV", DEV_MENU},
                {"PRODUCTION", MENU}, {"STAGING", STAGING_MENU}};
        for (String[] toggle : toggles) {
            if (toggle[0] == null) {
                run.app.toggleUsingDevEndpoint();
            } else {
                run.app.toggleUsingDevEndpoint(toggle[0]);
            }
            RunningApp.idle();
            assertEquals(toggle[1], run.web().getLastLoadedUrl());
        }
        assertEquals(STAGING_MENU, new RunningApp().web().getLastLoadedUrl());
    }

    @Test
    public void userOptionsSetAndKeepTheStatusBarStyle() {
        RunningApp run = new RunningApp();
        Object[][] styles = {{true, false, R.color.white_normal_contrast, true},
                {true, true, R.color.white_high_contrast, true},
                {false, false, R.color.dark_normal_contrast, false},
                {false, true, R.color.dark_high_contrast, false}};
        for (Object[] style : styles) {
            sendUserOptions(run, "{\"theme\": " + style[0] + ", \"highContrast\": " + style[1] + "}");
            assertStatusBar(run, (int) style[2], (boolean) style[3]);
        }
        assertStatusBar(new RunningApp(), R.color.dark_high_contrast, false);
    }

    private static void assertStatusBar(RunningApp run, int color, boolean light) {
        assertEquals(run.activity.getColor(color), run.activity.getWindow().getStatusBarColor());
        int lightFlag = run.activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        assertEquals(light, lightFlag != 0);
    }

    @Test
    public void aChangedBackendVersionClearsTheCache() {
        String[][] versions = {{"unknown", "false"}, {"41", "true"}, {"41", "false"}, {"42", "true"}};
        for (String[] version : versions) {
            RunningApp run = new RunningApp();
            sendUserOptions(run, "{\"theme\": true, \"highContrast\": false, \"backendVersion\": \"" + version[0] + "\"}");
            assertEquals(version[0], Boolean.parseBoolean(version[1]), run.web().wasClearCacheCalled());
        }
    }

    /** The page answers sendUserOptionsToApp() with its options as JSON text, which WebView hands on quoted. */
    private static void sendUserOptions(RunningApp run, String options) {
        run.app.receiveUserOptionsFromWebView("");
        assertEquals("sendUserOptionsToApp();", run.lastJavascript());
        run.web().getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(options));
    }

    @Test
    public void winsAskForAReviewOnTheFirstAndThenEveryFifth() {
        RunningApp run = new RunningApp();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(run.activity);
        run.app.receiveGameOutcomeFromWebView("loss");
        RunningApp.idle();
        assertFalse(prefs.contains("review_counter_key"));
        int[] counts = {0, 1, 2, 3, 4, 0, 1};
        for (int win = 0; win < counts.length; win++) {
            run.app.receiveGameOutcomeFromWebView("win");
            RunningApp.idle();
            assertEquals(counts[win], prefs.getInt("review_counter_key", -1));
        }
        assertEquals(2, ShadowLog.getLogsForTag("PlayCore").stream()
                .filter(log -> log.msg.contains("requestInAppReview")).count());
    }

    @Test
    public void backGoesThroughTheWebViewHistoryFirst() {
        RunningApp run = new RunningApp();
        run.web().setCanGoBack(true);
        run.activity.onBackPressed();
        assertEquals(1, run.web().getGoBackInvocations());
        assertFalse(run.activity.isFinishing());

        run.web().setCanGoBack(false);
        run.activity.onBackPressed();
        assertEquals(1, run.web().getGoBackInvocations());
        assertTrue(run.activity.isFinishing());
    }
}
