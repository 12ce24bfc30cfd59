/*
 * Login screen that signs a user in either with email and password or through the Facebook login
 * button. Both paths end with an Authentication from the server, which is stored through
 * UsuarioUtils. When CadastroCompleto is true, the full user is fetched, stored, its device token
 * is written to Firebase and FeedActivity opens. Otherwise CompletarPerfilActivity opens. Either
 * next screen replaces this one. A separate background request decides whether the register
 * button, which opens RegisterActivity with a shared-element animation, is shown. The progress bar
 * appears when a login starts and is hidden on failures.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.beltebex.project.API.Evento_API;
import br.com.beltebex.project.API.Usuario_API;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.POJO.APIError;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.POJO.allow_register;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ErrorUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;
import br.com.beltebex.project.Utils.UsuarioUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.firebase.client.Firebase;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginActivity extends AppCompatActivity implements FacebookCallback<LoginResult>{

    /**
     * Holds this activity for use inside anonymous listeners, where this refers to the listener
     * itself.
     */
    private LoginActivity mActivity;
    /**
     * Built for Usuario and used for the email login, the authenticated-user lookup and the
     * register-permission check.
     */
    private Retrofit mRetrofit;
    private Usuario_API mApi;
    private EditText et_email, et_password;
    private Button bt_login;
    /**
     * Set by whichever login path answered. Its CadastroCompleto flag decides between the feed and
     * profile completion.
     */
    private Authentication mAuthentication;
    /**
     * Receives the Facebook login result, but only because onActivityResult forwards every result
     * to it.
     */
    private CallbackManager callbackManager;
    private LoginButton fb_button;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_login);

        callbackManager = CallbackManager.Factory.create();

        mActivity = this;

        // These transition names must match the names that RegisterActivity gives its views, so
        // the shared-element animation started from bt_cadastro can pair them.
        ViewCompat.setTransitionName(findViewById(R.id.logo), "Logo");
        ViewCompat.setTransitionName(findViewById(R.id.activity_login), "Background");

        mRetrofit = ServiceGenerator.retrofit(Usuario.class);
        mApi = mRetrofit.create(Usuario_API.class);

        // Runs in the background. The register button keeps its layout visibility until the answer
        // arrives, and keeps it if the call fails.
        checkAllowRegister();

        bt_login = findViewById(R.id.bt_logar);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_senha);
        fb_button = findViewById(R.id.bt_facebook_login);

        fb_button.setReadPermissions("email","public_profile", "user_friends");
        fb_button.registerCallback(callbackManager, this);
        // With no current access token, the click starts a login that ends in onSuccess, onCancel
        // or onError, and each of these hides the progress bar again. When a token already exists,
        // the bar is not shown.
        fb_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccessToken.getCurrentAccessToken() == null){
                    findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.bt_cadastro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Six shared views animate into RegisterActivity. Each string is the transition
                // name that the register screen must give the matching view.
                Pair<View, String> p1 = Pair.create(findViewById(R.id.logo), "Logo");
                Pair<View, String> p2 = Pair.create(findViewById(R.id.activity_login), "Background");
                Pair<View, String> p3 = Pair.create(findViewById(R.id.et_email), "Email");
                Pair<View, String> p4 = Pair.create(findViewById(R.id.et_senha), "Senha");
                Pair<View, String> p5 = Pair.create(findViewById(R.id.bt_logar), "Logar");
                Pair<View, String> p6 = Pair.create(findViewById(R.id.bt_cadastro), "Cadastrar");

                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(mActivity, p1, p2, p3, p4, p5, p6);

                Intent i = new Intent(mActivity, RegisterActivity.class);

                ActivityCompat.startActivity(mActivity, i, options.toBundle());
            }
        });

        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutenticarUsuario();
            }
        });
    }

    private void checkAllowRegister() {
        mRetrofit.create(Evento_API.class).getAllowToRegister(1).enqueue(new Callback<allow_register>() {
            @Override
            public void onResponse(Call<allow_register> call, Response<allow_register> response) {

                // Only a successful answer with a body changes the button: allow_to_register false
                // hides it and true shows it.
                if (response.isSuccessful() && response.body() != null){
                    if (!response.body().allow_to_register){
                        findViewById(R.id.bt_cadastro).setVisibility(View.GONE);
                    }
                    else{
                        findViewById(R.id.bt_cadastro).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<allow_register> call, Throwable t) {}
        });
    }

    private void AutenticarUsuario() {
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        Usuario user = new Usuario(String.valueOf(1) + "#" + et_email.getText().toString(), et_password.getText().toString());

        mApi.Signin(user).enqueue(new Callback<Authentication>() {
            @Override
            public void onResponse(Call<Authentication> call, Response<Authentication> response) {
            mAuthentication = response.body();

                // The authentication is stored before either branch runs. A complete record then
                // loads the full user and opens the feed, and an incomplete one goes to
                // CompletarPerfilActivity.
                if(response.isSuccessful()){
                    UsuarioUtils.setUsuarioAutenticado(getApplicationContext(), mAuthentication);
                    if (mAuthentication.CadastroCompleto){
                        BuscarUsuarioAutenticado();
                    }else{
                        CompletarPerfil();
                    }
                }
                else {
                    // On an error status, ErrorUtils parses the response into an APIError and its
                    // message is shown. The progress bar is hidden so the user can try again.
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    APIError error = ErrorUtils.parseError(response);
                    Toast.makeText(getApplicationContext(), error.getError(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Authentication> call, Throwable t) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Não foi possivel conectar-se ao servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Second step shared by both logins: fetches the full user with headers from
     * ServiceGenerator.getHeaders, stores it with Authentication.setAuthenticated, writes the
     * device token and opens the feed. On success the progress bar is left visible, because the
     * activity finishes right after.
     */
    private void BuscarUsuarioAutenticado(){
        mApi.GetUserAuthenticated(ServiceGenerator.getHeaders(getBaseContext())).enqueue(new Callback<Usuario>() {
            @Override
            public void onResponse(Call<Usuario> call, Response<Usuario> response) {
                if (response.isSuccessful()){
                    Usuario user = response.body();
                    Authentication.setAuthenticated(getBaseContext(), user);
                    updateTokenOnFirebase(user);
                    IniciaAplicativo();
                }else{
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    APIError error = ErrorUtils.parseError(response);
                    Toast.makeText(getApplicationContext(), error.getError(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Usuario> call, Throwable t) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Não foi possivel conectar-se ao servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateTokenOnFirebase(Usuario usuario){
        // Writes this device's Firebase instance token to the realtime database under
        // 1/users/<usuario.Id>/credentials/token.
        new Firebase("https://your-firebase-app.firebaseio.com/")
                .child(String.valueOf(1)).child("users").child(String.valueOf(usuario.Id))
                .child("credentials").child("token").setValue(FirebaseInstanceId.getInstance().getToken());
    }

    /**
     * Calling finish after starting the next screen removes login from the back stack, so pressing
     * back there does not return here.
     */
    private void CompletarPerfil(){
        startActivity(new Intent(this, CompletarPerfilActivity.class));
        finish();
    }

    /**
     * Entry point after a complete login; it also finishes this activity.
     */
    private void IniciaAplicativo(){
        startActivity(new Intent(this, FeedActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must run so the Facebook button delivers its result to onSuccess, onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The Facebook access token is sent to the server with evento_id 1 and exchanged there for
        // an Authentication.
        String token = loginResult.getAccessToken().getToken();
        int evento_id = 1;
        ServiceGenerator.retrofit().create(Usuario_API.class).FacebookAuthentication(token, evento_id).enqueue(new Callback<Authentication>() {
            @Override
            public void onResponse(Call<Authentication> call, Response<Authentication> response) {
                // Same branching as the email login. An error status here shows no message and
                // only hides the progress bar.
                if (response.isSuccessful()){
                    mAuthentication = response.body();
                    UsuarioUtils.setUsuarioAutenticado(getApplicationContext(), mAuthentication);
                    if (mAuthentication.CadastroCompleto){
                        BuscarUsuarioAutenticado();
                    }else{
                        CompletarPerfil();
                    }
                }
                // Runs on every response, including the success path while
                // BuscarUsuarioAutenticado is still pending.
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Authentication> call, Throwable t) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCancel() {
        // A cancelled Facebook login shows the same message as a connection failure.
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), "Não foi possivel conectar-se ao servidor", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(FacebookException exception) {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        // The exception message is logged under the tag Facebook error and is also shown as a
        // toast.
        Log.d("Facebook error", exception.getMessage());
        Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
