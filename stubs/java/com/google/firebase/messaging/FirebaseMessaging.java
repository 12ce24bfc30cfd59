// Stand-in for FirebaseMessaging of Firebase Cloud Messaging (com.google.firebase.messaging). It is
// not that library: cloud messaging is a service that is not rebuilt here, so subscribing to a topic
// keeps nothing and no message arrives through it.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
