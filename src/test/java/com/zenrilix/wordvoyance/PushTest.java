package com.zenrilix.wordvoyance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String MESSAGE_JSON = "{\"puzzle\":\"12\"}";

    @Test
    public void registerNotificationsAsksPermissionAndHandsTheTokenToThePage() {
        RunningApp run = new RunningApp();
        run.app.registerNotifications();
        String registration = run.lastJavascript();
        assertTrue(registration, registration.matches("registerFcmToken\\('[^']+'\\);"));
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(run.activity).getLastRequestedPermission().requestedPermissions);

        run.app.registerNotifications();
        assertEquals(registration, run.lastJavascript());
    }

    @Test
    public void aMessageReachesThePageWhileTheAppRuns() {
        RunningApp run = new RunningApp();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("puzzle", "12");
        String service = run.activity.getPackageManager().resolveService(
                new Intent(message).setPackage(run.activity.getPackageName()), 0).serviceInfo.name;
        assertEquals(WordvoyanceMessagingService.class.getName(), service);

        Robolectric.buildService(WordvoyanceMessagingService.class, message).create().startCommand(0, 1);
        assertEquals("processMessageFromApp(" + JSONObject.quote(MESSAGE_JSON) + ", false);", run.lastJavascript());
    }

    @Test
    public void aMessageThatLaunchedTheAppReachesThePageAfterItsFirstLoad() {
        RunningApp run = new RunningApp(new Intent(Intent.ACTION_MAIN).putExtra("puzzle", "12"));
        List<String> scripts = run.scripts();
        assertTrue(scripts.isEmpty());

        run.client().onPageFinished(run.webView, "https://www.puzzlestudio.example/wordvoyance/menu");
        run.client().onPageFinished(run.webView, "https://www.puzzlestudio.example/wordvoyance/game");
        assertEquals(List.of("processMessageFromApp(" + JSONObject.quote(MESSAGE_JSON) + ", true);",
                "sendUserOptionsToApp();"), scripts);
    }
}
