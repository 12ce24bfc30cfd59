package br.com.beltebex.project.Adapter;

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

    private final ContatosAdapter adapter = new ContatosAdapter(RuntimeEnvironment.getApplication(), new ArrayList<UserFirebase>());

    /** A contact whose last message was sent at this hour of one day. */
    private static UserFirebase contact(String email, int hour) {
        UserFirebase u = new UserFirebase();
        u.email = email;
        return at(u, hour);
    }

    private static UserFirebase at(UserFirebase u, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(2025, Calendar.OCTOBER, 15, hour, 0);
        u.lastMessage = new MessageFirebase();
        u.lastMessage.date = c.getTimeInMillis() / 1000;
        u.lastMessage.text = u.email + " " + hour;
        return u;
    }

    private String rows() {
        StringBuilder sb = new StringBuilder();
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
    }
}
