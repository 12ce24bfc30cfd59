package br.com.beltebex.project;

import android.app.Activity;
import android.content.Intent;

import br.com.beltebex.project.Activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the event server stand-in, launches SplashScreenActivity
 * under Robolectric, follows the screens it routes to and prints the first one that stays a few
 * seconds, with its texts.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Servidor do evento em " + server.url());
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = nextScreen(activity);
        while (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
                shadowOf(getMainLooper()).idleFor(100, MILLISECONDS);
                Thread.sleep(100);
            }
            next = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        System.out.println("Tela: " + activity.getClass().getSimpleName());
        System.out.println(texts(activity));
    }
}
