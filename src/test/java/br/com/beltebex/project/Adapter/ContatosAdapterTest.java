/*
 * Tests ContatosAdapter.addUser, which keeps one row per contact e-mail, ordered by last message
 * time, newest first. Contacts are built with a last message at a given hour of one fixed day, and
 * the message text records e-mail and hour so the order can be read off as a string. The first
 * test reads the adapter's list directly. The second binds the adapter to a laid-out RecyclerView
 * and reads the drawn rows.
 */
package br.com.beltebex.project.Adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.POJO.MessageFirebase;
import br.com.beltebex.project.POJO.UserFirebase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContatosAdapterTest {

    /**
     * JUnit makes a new test instance for each test, so each test starts with its own empty
     * adapter.
     */
    private final ContatosAdapter adapter = new ContatosAdapter(RuntimeEnvironment.getApplication(), new ArrayList<UserFirebase>());

    /** A contact whose last message was sent at this hour of one day. */
    private static UserFirebase contact(String email, int hour) {
        UserFirebase u = new UserFirebase();
        u.email = email;
        return at(u, hour);
    }

    private static UserFirebase at(UserFirebase u, int hour) {
        Calendar c = Calendar.getInstance();
        // Calendar is lenient by default, so an hour past 23 rolls into later days. The dani and
        // edu cases rely on that.
        c.set(2025, Calendar.OCTOBER, 15, hour, 0);
        u.lastMessage = new MessageFirebase();
        // The time is stored in seconds, not the milliseconds Calendar gives.
        u.lastMessage.date = c.getTimeInMillis() / 1000;
        // For example, ana at hour 10 has the text "ana 10", so rows() shows both who and when.
        u.lastMessage.text = u.email + " " + hour;
        return u;
    }

    private String rows() {
        StringBuilder sb = new StringBuilder();
        // This reads the adapter's own list order, not what is drawn.
        for (UserFirebase u : adapter.mList)
            sb.append(u.lastMessage.text).append(';');
        return sb.toString();
    }

    @Test
    public void addUserKeepsOneRowPerContactNewestFirst() {
        UserFirebase ana = contact("ana", 10);
        adapter.addUser(ana);
        adapter.addUser(contact("bia", 11));
        assertEquals("bia 11;ana 10;", rows());

        // Each new message of a conversation hands the same contact again.
        adapter.addUser(at(ana, 12));
        assertEquals("ana 12;bia 11;", rows());

        adapter.addUser(contact("caio", 9));
        assertEquals(3, adapter.getItemCount());

        // The same contact read again (a new object) replaces the old row, wherever it was.
        adapter.addUser(contact("bia", 13));
        assertEquals("bia 13;ana 12;caio 9;", rows());

        // A message of 1 November goes above one of 31 October.
        adapter.addUser(contact("dani", 16 * 24));
        adapter.addUser(contact("edu", 17 * 24));
        // The five distinct e-mails give five rows, and the two later days take the top.
        assertEquals("edu 408;dani 384;bia 13;ana 12;caio 9;", rows());
    }

    @Test
    public void rowsShownFollowTheList() {
        Authentication.setAuthenticated(RuntimeEnvironment.getApplication(), new Usuario("joao@exemplo.com.br", "senha123"));
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        rv.setAdapter(adapter);
        adapter.addUser(contact("bia", 11));
        adapter.addUser(contact("ana", 12));
        // This first draw creates and binds view holders for both rows, so the next change must
        // rebind existing holders.
        drawn(rv);
        // The top contact read again with an older message (its conversation read anew) stays on top.
        adapter.addUser(contact("ana", 10));
        // The check reads the bound view holders, not mList, so it catches a list that changed
        // without the drawn rows following.
        assertEquals("ana 10;bia 11;", drawn(rv));
    }

    private static String drawn(RecyclerView rv) {
        // Exact measure and layout make the RecyclerView create holders for the rows. Without them
        // findViewHolderForAdapterPosition gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            sb.append(((ContatosAdapter.UsuarioViewHolder) rv.findViewHolderForAdapterPosition(i)).tv_mensagem.getText()).append(';');
        return sb.toString();
    }
}
