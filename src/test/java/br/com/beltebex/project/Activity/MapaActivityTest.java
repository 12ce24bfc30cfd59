/*
 * Drives the map, about, notes and drawer screens for a signed-in account on Robolectric, against
 * the server that AppTest holds. The drawer test waits for the feed's menu to fill, then fires
 * items by id and builds each started screen from its own intent. The other tests build screens
 * directly and wait on their asynchronous loads before checking views, the server's event data and
 * the note saved on the account.
 */
package br.com.beltebex.project.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapaActivityTest extends AppTest {

    /** Drawer items of jobs 20, 21 and 25: map, about, notes, augmented reality, the item's own page, the commercial chat. */
    @Test
    public void drawerOpensMapAboutNotesArWebPageAndCommercialChat() throws Exception {
        signIn("joao@exemplo.com.br");
        final FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        final Menu menu = ((NavigationView) feed.findViewById(R.id.navigation_view)).getMenu();
        // performIdentifierAction returns false for an id the menu doesn't hold, so the items can
        // be fired only once the menu has entries.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.size() > 0;
            }
        });
        // items and screens are parallel arrays: the id at index i must start the class at index
        // i, so reordering one without the other breaks the class-name check in the loop.
        int[] items = {15, 16, 17, 14, 11, 99};
        Class<?>[] screens = {MapaActivity.class, AboutEventActivity.class, AboutActivity.class, AnotacaoActivity.class,
                InfoARActivity.class, WebActivity.class};
        Intent next = null;
        for (int i = 0; i < items.length; i++) {
            assertTrue(menu.performIdentifierAction(items[i], 0));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start its own item caused; after the loop, next holds the last one, the WebActivity
            // intent whose extras are checked below.
            next = shadowOf(feed).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // asSubclass turns the wildcard Class<?> into the Activity class that buildActivity
            // needs, and setup runs each screen through create, start and resume with the intent
            // it was started with.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
        assertEquals("https://evento.example.com/fotos", next.getStringExtra("url"));
        assertEquals("Fotos do evento", next.getStringExtra("title"));

        assertTrue(menu.performIdentifierAction(18, 0));
        // The chat item starts its screen only later, so the test waits with peek, which leaves
        // the intent in place for the getNextStartedActivity call that follows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(feed).peekNextStartedActivity() != null;
            }
        });
        Intent chat = shadowOf(feed).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra("UsuarioId"));
    }

    @Test
    public void mapAboutTheEventAndAboutTheApp() throws Exception {
        signIn("joao@exemplo.com.br");
        MapaActivity mapa = Robolectric.buildActivity(MapaActivity.class).setup().get();
        final ImageView image = mapa.findViewById(R.id.img_publicacao);
        // The wait ends only when the image holds a BitmapDrawable whose bitmap is 16 wide; any
        // other drawable, or none, keeps it waiting.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16;
            }
        });
        assertEquals(View.GONE, mapa.findViewById(R.id.progress_bar).getVisibility());
        image.performClick();
        assertEquals(View.GONE, mapa.findViewById(R.id.view_bottom).getVisibility());

        final AboutEventActivity event = Robolectric.buildActivity(AboutEventActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The expected text is the title line followed by the server's own about value, so
                // the check follows whatever the server's event data holds.
                return texts(event).contains("Congresso de Inovação 2025\n" + server.event.get("about").getAsString());
            }
        });

        // The about screen is read straight after setup with no wait, so its name and version must
        // already be set once it is created.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Evento", ((TextView) about.findViewById(R.id.tv_nome)).getText().toString());
        assertEquals("Versão 1.0", ((TextView) about.findViewById(R.id.tv_versao)).getText().toString());
    }

    @Test
    public void notesSavedAndLoadedAgain() throws Exception {
        signIn("joao@exemplo.com.br");
        final AnotacaoActivity notes = Robolectric.buildActivity(AnotacaoActivity.class).setup().get();
        // The note is typed only after the progress bar is gone, that is, after the screen's own
        // load has finished.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notes.findViewById(R.id.progress_bar).getVisibility() == View.GONE;
            }
        });
        ((EditText) notes.findViewById(R.id.et_anotacao)).setText("Visitar o estande 12");
        notes.findViewById(R.id.bt_salvar).performClick();
        waitForToast("Anotações salvas!");
        assertEquals("Visitar o estande 12", account("joao@exemplo.com.br").get("annotation").getAsString());

        // A fresh screen has to load the saved note back, so the wait passes only when its field
        // shows the text saved above.
        final AnotacaoActivity again = Robolectric.buildActivity(AnotacaoActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((EditText) again.findViewById(R.id.et_anotacao)).getText().toString().equals("Visitar o estande 12");
            }
        });
    }
}
