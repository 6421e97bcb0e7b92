package com.zenrilix.wordvoyance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.auth.api.identity.SignInClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void loginWithGoogleHandsTheAppTokenToThePage() {
        RunningApp run = new RunningApp();
        String idToken = "eyJhbGciOiJSUzI1NiJ9.eyJzdWIiOiI0MiJ9.c2lnbmF0dXJl";
        pickAccount(run, new Intent().putExtra(SignInClient.EXTRA_GOOGLE_ID_TOKEN, idToken));
        assertEquals("loginWithAppToken('" + idToken + "');", run.lastJavascript());
    }

    @Test
    public void aMalformedTokenOrNoChosenAccountShowsTheAuthFailedDialog() {
        for (Intent result : new Intent[]{new Intent().putExtra(SignInClient.EXTRA_GOOGLE_ID_TOKEN, "not-a-jwt"), new Intent()}) {
            RunningApp run = new RunningApp();
            pickAccount(run, result);
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(run.activity.getString(R.string.auth_failed), message.getText().toString());
            assertTrue(run.scripts().stream().noneMatch(script -> script.startsWith("loginWithAppToken")));
        }
    }

    /** Starts the sign-in as the page does, then hands back the account picker's result as Android would. */
    private static void pickAccount(RunningApp run, Intent result) {
        run.app.loginWithGoogle();
        RunningApp.idle();
        ShadowActivity.IntentSenderRequest picker = shadowOf(run.activity).getLastIntentSenderRequest();
        assertEquals(MainActivity.LOGIN_RETURN_INTENT, picker.requestCode);
        shadowOf(run.activity).callOnActivityResult(picker.requestCode, Activity.RESULT_OK, result);
        RunningApp.idle();
    }
}
