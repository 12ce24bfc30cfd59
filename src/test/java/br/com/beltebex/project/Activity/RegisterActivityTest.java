/*
 * Tests the register screen, reached through the login screen's register button so it gets the
 * same intent. A full form must create the server account with the typed name and password and
 * keep its token as the signed-in token. It must also move on to profile completion. Submitting an
 * empty form must mark each of the three fields with an error and send nothing.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.R;

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTest {

    /** Opens the register screen as LoginActivity's register button does. */
    private RegisterActivity open() {
        // The Facebook SDK is initialized before the login screen is built from it.
        FacebookSdk.sdkInitialize(context);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.bt_cadastro).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The target is checked first, then the register screen is built from that same intent so
        // any extras it carries arrive.
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private static void type(RegisterActivity register, int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    @Test
    public void registerKeepsTheAccountAndGoesToCompleteProfile() throws Exception {
        RegisterActivity register = open();
        type(register, R.id.et_nome, "Paula Souza");
        type(register, R.id.et_email, "paula@exemplo.com.br");
        type(register, R.id.et_senha, "segredo1");
        register.findViewById(R.id.bt_cadastrar).performClick();
        // nextScreen waits for the register screen to finish, because it moves on only after the
        // sign-up request answers.
        assertEquals(CompletarPerfilActivity.class.getName(), nextScreen(register).getComponent().getClassName());

        // The account is read from the server's own records, so this checks what was sent, not
        // what the screen shows.
        JsonObject made = account("paula@exemplo.com.br");
        assertEquals("Paula Souza", made.get("name").getAsString());
        assertEquals("segredo1", made.get("password").getAsString());
        // The token kept as signed in must be the one the server gave this new account.
        assertEquals(made.get("authentication_token").getAsString(), Authentication.TokenAuthenticated.Token);
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        RegisterActivity register = open();
        register.findViewById(R.id.bt_cadastrar).performClick();
        // All three fields must carry an error at once, not just the first empty one.
        for (int id : new int[]{R.id.et_nome, R.id.et_email, R.id.et_senha})
            assertNotNull(((EditText) register.findViewById(id)).getError());
        // The spinner shows only once a request goes out.
        assertEquals(View.GONE, register.findViewById(R.id.progress_bar).getVisibility());
    }
}
