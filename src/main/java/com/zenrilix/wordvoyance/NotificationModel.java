/*
 * Process-wide holder that carries push-notification maps to MainActivity, which observes
 * getPayload() and clears it after each delivery.
 */
package com.zenrilix.wordvoyance;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Map;

public class NotificationModel extends LiveData<Map<String, String>> {

    private static NotificationModel sInstance;

    private MutableLiveData<Map<String, String>> payload;

    /**
     * Creates the single instance on first use; synchronized so that concurrent first calls share
     * one instance.
     */
    public static synchronized NotificationModel get() {
        if (sInstance == null) {
            sInstance =  new NotificationModel();
        }
        return sInstance;
    }

    public synchronized void setPayload(Map<String, String> value) {
        if (payload == null) {
            payload = new MutableLiveData<>();
        }
        // postValue accepts any thread; observers get the value later on the main thread, and only
        // the latest of several quick posts.
        payload.postValue(value);
    }

    public synchronized MutableLiveData<Map<String, String>> getPayload() {
        if (payload == null) {
            payload = new MutableLiveData<>();
        }
        return payload;
    }
}
