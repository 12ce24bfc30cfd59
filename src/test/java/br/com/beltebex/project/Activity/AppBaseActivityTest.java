/*
 * Drives the signed-in navigation drawer through Robolectric. After signing in and giving the
 * account 150 points, the test waits for the drawer menu to fill from the server's menu and for
 * the header to show the account's points, name and ranking. It then taps a menu item and the two
 * header buttons, and reads which screen each one starts. Finally a second screen logs out through
 * its own drawer. The test checks that the login intent clears the task, that the screen finishes,
 * and that the stored authentication and request headers are gone.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import org.junit.Test;
import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppBaseActivityTest extends AppTest {

    /**
     * Reads the class of the screen the feed started most recently. Each call takes that intent
     * off the shadow's queue, so each call must follow the click it checks.
     */
    private static String next(FeedActivity feed) {
        return shadowOf(feed).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerBuiltFromServerMenuWithHeaderAndLogout() throws Exception {
        signIn("joao@exemplo.com.br");
        // The points are set on the server-side account before the activity is built, so the
        // header's first fetch already sees 150.
        account("joao@exemplo.com.br").addProperty("points", 150);
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        NavigationView nav = feed.findViewById(R.id.navigation_view);
        Menu menu = nav.getMenu();
        // The menu is filled asynchronously from the server, so item lookups wait until its size
        // matches the server's menu list.
        waitFor(() -> menu.size() == server.menu.size());
        assertEquals("Participantes", menu.findItem(3).getTitle().toString());

        View header = nav.getHeaderView(0);
        // "150pts" shows the header adds a suffix to the raw points value. Waiting on it also
        // waits for the header's request to finish.
        waitFor(() -> ((TextView) header.findViewById(R.id.tv_pontos)).getText().toString().equals("150pts"));
        assertEquals("João Silva", ((TextView) header.findViewById(R.id.tv_nome)).getText().toString());
        assertEquals("1\u02da", ((TextView) header.findViewById(R.id.tv_ranking)).getText().toString());

        assertTrue(menu.performIdentifierAction(3, 0));
        assertEquals(ParticipantesActivity.class.getName(), next(feed));
        header.findViewById(R.id.bt_edit).performClick();
        assertEquals(MeuPerfilActivity.class.getName(), next(feed));
        header.findViewById(R.id.bt_notification).performClick();
        assertEquals(NotificationsActivity.class.getName(), next(feed));

        // Logout from a second screen leaves no signed-in screen under the login screen for Back.
        ParticipantesActivity second = Robolectric.buildActivity(ParticipantesActivity.class).setup().get();
        Menu secondMenu = ((NavigationView) second.findViewById(R.id.navigation_view)).getMenu();
        waitFor(() -> secondMenu.size() == server.menu.size());
        // Item id 1000 is the entry that logs out here. performIdentifierAction returns true when
        // the item was found and handled.
        assertTrue(secondMenu.performIdentifierAction(1000, 0));
        Intent login = shadowOf(second).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK removes the signed-in screens beneath login, which is what
        // stops Back from returning to them.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(second.isFinishing());
        assertNull(Authentication.getAuthenticated(second));
        assertTrue(ServiceGenerator.getHeaders(second).isEmpty());
    }
}
