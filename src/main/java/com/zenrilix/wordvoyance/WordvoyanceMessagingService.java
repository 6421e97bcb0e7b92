/*
 * Hands the key-value data map of every incoming Firebase Cloud Messaging message to the shared
 * NotificationModel through setPayload.
 */
package com.zenrilix.wordvoyance;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class WordvoyanceMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        NotificationModel.get().setPayload(message.getData());
    }
}
