package br.com.beltebex.project.Services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Called when the Firebase registration token changes.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseInstIDService";

    /**
     * The token is fetched but not stored or sent anywhere; only the arrival is logged.
     */
    @Override
    public void onTokenRefresh() {
        //Recupera o token
        FirebaseInstanceId.getInstance().getToken();
        //Loga o recebimento, sem o valor do token
        Log.d(TAG, "New Token received");
    }
}
