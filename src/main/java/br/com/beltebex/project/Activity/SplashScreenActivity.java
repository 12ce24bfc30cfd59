/*
 * Startup screen: onCreate sets up Firebase, the Facebook SDK, a messaging topic subscription and
 * the notification channel, then loads the cached token. After a delay it routes the user: with no
 * token to login, with an incomplete profile to CompletarPerfilActivity, otherwise it fetches the
 * signed-in user and opens the feed. If that fetch fails, it falls back to login. mHandler holds
 * the delayed routing and onDestroy clears it.
 */
package br.com.beltebex.project.Activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import br.com.beltebex.project.API.Usuario_API;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.POJO.APIError;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ErrorUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.firebase.client.Firebase;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * postDelayed reads this in milliseconds, so routing starts 3 seconds after onCreate.
     */
    private static int SPLASH_TIMEOUT = 3000;
    /**
     * Points to this same instance and serves as the Activity argument for the scene transition in
     * OpenLoginActivity.
     */
    private SplashScreenActivity activity ;
    /** Holds the delayed routing, which a screen that is gone must not run. */
    private final Handler mHandler = new Handler();

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can load when
     * onCreate uses them.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Firebase.setAndroidContext(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // String.valueOf(1) subscribes this device to the messaging topic named "1".
        FirebaseMessaging.getInstance().subscribeToTopic(String.valueOf(1));

        activity = this ;
        setContentView(R.layout.activity_splash_screen);

        // From Android O on, notifications can only be posted to a channel that already exists, so
        // it is created at startup.
        createNotificationChannel();

        // Runs before the delayed check, which reads Authentication.TokenAuthenticated.
        ServiceGenerator.LoadTokenCache(getBaseContext());

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Three routes: no token goes to login, a token with an incomplete profile goes to
                // profile completion, and a complete one fetches the user first.
                if(Authentication.TokenAuthenticated != null) {
                    if (Authentication.TokenAuthenticated.CadastroCompleto) {
                        Usuario_API mService = ServiceGenerator.retrofit().create(Usuario_API.class);
                        BuscarUsuarioAutenticado(mService);
                    } else {
                        Intent mIntent = new Intent(SplashScreenActivity.this,
                                CompletarPerfilActivity.class);
                        startActivity(mIntent);
                        finish();
                    }
                } else {
                    OpenLoginActivity();
                }

            }
        }, SPLASH_TIMEOUT);
    }


    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, so a destroyed splash never starts another
        // screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * On success the fetched user is stored through Authentication.setAuthenticated before
     * FeedActivity opens. An error reply shows the parsed API error message, and a network failure
     * shows a generic message. Both then go to login.
     */
    private void BuscarUsuarioAutenticado (Usuario_API mService) {

        mService.GetUserAuthenticated(ServiceGenerator.getHeaders(getBaseContext()))
                .enqueue(new Callback<Usuario>() {
                    @Override
                    public void onResponse(Call<Usuario> call, Response<Usuario> response) {

                        if(response.isSuccessful()) {
                            Authentication.setAuthenticated(getBaseContext(), response.body());
                            Intent mIntent = new Intent(SplashScreenActivity.this, FeedActivity.class);
                            startActivity(mIntent);
                            finish();
                        } else {
                            APIError apiError = ErrorUtils.parseError(response);
                            Toast.makeText(getApplicationContext(), apiError.getError(), Toast.LENGTH_SHORT ).show();
                            OpenLoginActivity();
                        }

                    }

                    @Override
                    public void onFailure(Call<Usuario> call, Throwable t) {
                        Toast.makeText(getApplicationContext(),"Não foi possivel conectar-se ao servidor. \n Tente novamente.", Toast.LENGTH_SHORT ).show();
                        OpenLoginActivity();
                    }
                });
    }


    /**
     * Runs only on API 26 and above, where channels exist. The channel uses the app name as both
     * name and description, at default importance.
     */
    private void createNotificationChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("yazo", name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if(notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * Opens login with a shared-element transition that carries the logo and the background view
     * under the transition names "Logo" and "Background". finish removes the splash from the back
     * stack, so Back does not return to it.
     */
    private void OpenLoginActivity() {

        Pair<View, String> pair1 = Pair.create(findViewById(R.id.logo), "Logo");
        Pair<View, String> pair2 = Pair.create(findViewById(R.id.activity_splash_screen), "Background");
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,pair1,pair2);

        Intent mIntent = new Intent(SplashScreenActivity.this, LoginActivity.class);

        ActivityCompat.startActivity(activity, mIntent, options.toBundle());

        finish();
    }


}
