/*
 * Tests where the splash screen routes. It goes to login with nobody signed in, to profile
 * completion for Beatriz, and to the feed for João. When the server no longer matches the saved
 * token it goes back to login. route builds a fresh splash each time and waits for it to finish
 * and start the next screen.
 */
package br.com.beltebex.project.Activity;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class SplashScreenActivityTest extends AppTest {

    /** Starts the splash screen and gives the class of the screen it routes to. */
    private String route() throws Exception {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();
        assertNotNull(splash.findViewById(R.id.logo));
        // The splash moves on only after its checks finish, so nextScreen waits for it to finish
        // before reading the started intent.
        return nextScreen(splash).getComponent().getClassName();
    }

    @Test
    public void routesBySavedSignIn() throws Exception {
        // AppTest logs out before each test, so the first route has no saved sign-in.
        assertEquals(LoginActivity.class.getName(), route());

        signIn("beatriz@exemplo.com.br");
        assertEquals(CompletarPerfilActivity.class.getName(), route());

        signIn("joao@exemplo.com.br");
        assertEquals(FeedActivity.class.getName(), route());
    }

    @Test
    public void serverRefusingTheTokenGoesToLogin() throws Exception {
        signIn("joao@exemplo.com.br");
        // Changing the token stored on the server makes the one saved on the device stale, so the
        // check fails and routes to login.
        account("joao@exemplo.com.br").addProperty("authentication_token", "outro");
        assertEquals(LoginActivity.class.getName(), route());
    }
}
