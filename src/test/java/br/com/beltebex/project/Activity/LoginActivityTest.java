/*
 * Tests the login screen. A wrong password shows the server's error and hides the progress bar;
 * the right password then opens the feed and stores the signed-in profile and token. Another test
 * hides the register button when the server's event disallows sign-up. A third passes a Facebook
 * login result straight to the screen's callback, which must create an account carrying the
 * Facebook token and send the user to complete the profile.
 */
package br.com.beltebex.project.Activity;

import android.view.View;
import android.widget.EditText;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.R;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginActivityTest extends AppTest {

    private LoginActivity login;

    /**
     * Runs before each test, so the SDK is ready when the screen and the AccessToken below are
     * created.
     */
    @Before
    public void startLogin() {
        FacebookSdk.sdkInitialize(context);
    }

    private void open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndTheRightOneOpensTheFeed() throws Exception {
        open();
        ((EditText) login.findViewById(R.id.et_email)).setText("joao@exemplo.com.br");
        ((EditText) login.findViewById(R.id.et_senha)).setText("errada");
        login.findViewById(R.id.bt_logar).performClick();
        waitForToast("E-mail ou senha inválidos.");
        // The progress bar is hidden again after the failed request, so the form can be tried
        // again.
        assertEquals(View.GONE, login.findViewById(R.id.progress_bar).getVisibility());

        ((EditText) login.findViewById(R.id.et_senha)).setText(SENHA);
        login.findViewById(R.id.bt_logar).performClick();
        assertEquals(FeedActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("João Silva", Authentication.getAuthenticated(context).Nome);
        // The token held in memory must equal the one the server issued for the account.
        assertEquals(account("joao@exemplo.com.br").get("authentication_token").getAsString(), Authentication.TokenAuthenticated.Token);
    }

    @Test
    public void registerButtonHiddenWhenTheEventClosesSignUp() throws Exception {
        // Changed before open(), so the screen's first event request already sees sign-up closed.
        server.event.addProperty("allow_to_register", false);
        open();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.findViewById(R.id.bt_cadastro).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void facebookResultTradesTheTokenAndCompletesTheProfile() throws Exception {
        open();
        // Only the token string and the app id matter here. The user id is arbitrary and the
        // remaining fields are left null.
        AccessToken token = new AccessToken("token-do-facebook", context.getString(R.string.facebook_app_id), "42",
                null, null, null, null, null, null);
        // onSuccess is called directly, skipping the Facebook UI, the same way the SDK's callback
        // would call it.
        login.onSuccess(new LoginResult(token, Collections.<String>emptySet(), Collections.<String>emptySet()));
        assertEquals(CompletarPerfilActivity.class.getName(), nextScreen(login).getComponent().getClassName());

        // The last account in the server's list is the one the Facebook login just created.
        JsonObject made = server.accounts.get(server.accounts.size() - 1);
        assertEquals("token-do-facebook", made.get("facebook_token").getAsString());
        assertEquals(made.get("email").getAsString(), Authentication.TokenAuthenticated.Email);
        // A new Facebook account starts incomplete, which is why the next screen is profile
        // completion.
        assertFalse(Authentication.TokenAuthenticated.CadastroCompleto);
    }
}
