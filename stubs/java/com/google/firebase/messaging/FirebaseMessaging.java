// Stand-in for FirebaseMessaging of Firebase Cloud Messaging (com.google.firebase.messaging). It is
// not that library: cloud messaging is a service that is not rebuilt here, so this only keeps the
// topics that the app subscribes to; no message arrives through it.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> mTopics = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        mTopics.add(topic);
    }
}
