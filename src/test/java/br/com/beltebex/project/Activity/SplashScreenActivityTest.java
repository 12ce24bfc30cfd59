package br.com.beltebex.project.Activity;

import android.content.Intent;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenActivityTest extends AppTest {

    /** Starts the splash screen and gives the class of the screen it routes to. */
    private String route() throws Exception {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final SplashScreenActivity splash = controller.get();
        assertNotNull(splash.findViewById(R.id.logo));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void routesBySavedSignIn() throws Exception {
        assertEquals(LoginActivity.class.getName(), route());

        signIn("beatriz@exemplo.com.br");
        assertEquals(CompletarPerfilActivity.class.getName(), route());

        signIn("joao@exemplo.com.br");
        assertEquals(FeedActivity.class.getName(), route());
    }

    @Test
    public void serverRefusingTheTokenGoesToLogin() throws Exception {
        signIn("joao@exemplo.com.br");
        account("joao@exemplo.com.br").addProperty("authentication_token", "outro");
        assertEquals(LoginActivity.class.getName(), route());
    }
}
