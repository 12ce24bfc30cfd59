package br.com.beltebex.project;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.beltebex.project.API.Usuario_API;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.Utils.ServiceGenerator;
import br.com.beltebex.project.Utils.UsuarioUtils;

import com.firebase.client.Firebase;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import eventserver.EventServer;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh event server stand-in for each test, with ServiceGenerator's
 * setting pointed at it, an empty realtime database and nobody signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The seed accounts' password. */
    protected static final String SENHA = "senha123";

    protected EventServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = EventServer.start(0);
        System.setProperty("server.url", server.url());
        new Firebase("https://app-database.example/").setValue(null);
        context = RuntimeEnvironment.getApplication();
        UsuarioUtils.Logout(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Signs in as LoginActivity does: the sign-in result is kept, then the full user is stored.
     */
    protected Usuario signIn(String email) throws Exception {
        Usuario_API api = ServiceGenerator.retrofit(Usuario.class).create(Usuario_API.class);
        Authentication auth = api.Signin(new Usuario("1#" + email, SENHA)).execute().body();
        UsuarioUtils.setUsuarioAutenticado(context, auth);
        Usuario user = api.GetUserAuthenticated(ServiceGenerator.getHeaders(context)).execute().body();
        Authentication.setAuthenticated(context, user);
        return user;
    }

    /** The stand-in's account with this e-mail. */
    protected JsonObject account(String email) {
        for (JsonObject a : server.accounts)
            if (a.get("email").getAsString().equals(email))
                return a;
        throw new AssertionError("no account " + email);
    }

    /**
     * Lets the main looper's clock run until the condition holds, while the server's answers
     * arrive on their own threads; fails after ten seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(100, MILLISECONDS);
            if (condition.call())
                return;
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Every text shown under the view, joined by new lines. */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
