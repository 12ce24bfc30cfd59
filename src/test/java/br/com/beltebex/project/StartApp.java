package br.com.beltebex.project;

import android.app.Activity;
import android.content.Intent;

import br.com.beltebex.project.Activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): starts the event server stand-in, launches SplashScreenActivity
 * under Robolectric, follows the screens it routes to and prints the one it reaches with its texts.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Servidor do evento em " + server.url());
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        while (true) {
            Intent next;
            try {
                next = nextScreen(activity);
            } catch (AssertionError stays) {
                break;
            }
            if (next == null)
                break;
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Tela: " + activity.getClass().getSimpleName());
        System.out.println(texts(activity));
    }
}
