package br.com.beltebex.project.Activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import br.com.beltebex.project.Adapter.UsuarioAdapter;
import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.R;
import br.com.beltebex.project.TabFragment.Amigos_tab_Fragment;
import br.com.beltebex.project.TabFragment.Solicitacoes_tab_Fragment;
import br.com.beltebex.project.TabFragment.Usuarios_tab_Fragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ParticipantesActivityTest extends AppTest {

    private ParticipantesActivity screen;

    /** The list of the tab that shows this fragment, once it has a view. */
    private RecyclerView list(Class<? extends Fragment> tab) throws Exception {
        waitFor(() -> tab(tab) != null);
        return tab(tab).findViewById(R.id.rv_users);
    }

    private View tab(Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f) && f.getView() != null)
                return f.getView();
        return null;
    }

    private static void waitRows(RecyclerView list, int count) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() > 0 && !list.hasPendingAdapterUpdates());
    }

    /**
     * Taps the action of a row of all users, waits for the stand-in to hold this many matches and
     * for the app to have its answer (the toast), and gives the action's new text.
     */
    private String tapAction(RecyclerView list, int position, int matches) throws Exception {
        TextView action = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_action);
        int toasts = ShadowToast.shownToastCount();
        action.performClick();
        waitFor(() -> server.matches.size() == matches && ShadowToast.shownToastCount() > toasts);
        return action.getText().toString();
    }

    @Test
    public void usersPagedSearchedAndContactsAddedCancelledRemovedAndAccepted() throws Exception {
        for (int i = 0; i < 22; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", 100 + i);
            a.addProperty("email", "p" + i + "@exemplo.com.br");
            a.addProperty("name", "Participante " + i);
            server.accounts.add(a);
        }
        // Ana's thumbnail is empty: her rows show the placeholder.
        account("ana@exemplo.com.br").addProperty("avatar_thumb", "");
        signIn("joao@exemplo.com.br");
        screen = Robolectric.buildActivity(ParticipantesActivity.class).setup().get();

        RecyclerView contacts = list(Amigos_tab_Fragment.class);
        waitRows(contacts, 1);
        assertTrue(texts(contacts).contains("Ana Souza"));
        contacts.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(3, shadowOf(screen).getNextStartedActivity().getIntExtra(UsuarioActivity.usuarioId, 0));

        // All users: a page of 20 and the loading row, then the rest at the end of the list.
        RecyclerView users = list(Usuarios_tab_Fragment.class);
        waitRows(users, 21);
        users.scrollToPosition(20);
        waitRows(users, 27);
        users.scrollToPosition(0);
        waitRows(users, 27);

        // Marina (row 0): add, then cancel; Ana (row 1, a contact): remove, with no new request.
        assertEquals("Cancelar", tapAction(users, 0, 3));
        assertEquals(1, server.matches.get(2).get("matched_user_id").getAsInt());
        assertEquals("Adicionar", tapAction(users, 0, 2));
        assertEquals("Adicionar", tapAction(users, 1, 1));

        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("ana", true);
        waitRows(users, 2);
        assertTrue(texts(users).contains("Ana Souza"));
        // A search of more than one page, after the full list was paged, is paged too.
        search.setQuery("Participante", true);
        waitFor(() -> users.getAdapter().getItemCount() >= 21);
        users.scrollToPosition(20);
        waitRows(users, 23);
        // A search sent while a page of the previous one is on its way shows its own rows alone:
        // the server, held here, answers the page first.
        search.setQuery("Participante", true);
        waitFor(() -> users.getAdapter().getItemCount() >= 21);
        synchronized (server) {
            users.scrollToPosition(20);
            shadowOf(getMainLooper()).idleFor(100, MILLISECONDS);
            Thread.sleep(300);
            search.setQuery("ana", true);
        }
        waitRows(users, 2);
        assertTrue(texts(users).contains("Ana Souza"));

        // Requests: Carlos asked João; accepting it makes them contacts.
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RecyclerView requests = list(Solicitacoes_tab_Fragment.class);
        waitRows(requests, 1);
        assertTrue(texts(requests).contains("Carlos Pereira"));
        requests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_aceitar).performClick();
        waitFor(() -> server.matches.get(0).get("status").getAsInt() == 1);
        assertEquals(0, requests.getAdapter().getItemCount());
    }

    @Test
    public void usersGoBeforeTheLoadingRow() {
        Usuario ana = new Usuario("ana@exemplo.com.br", SENHA);
        UsuarioAdapter paged = new UsuarioAdapter(context, new ArrayList<>());
        paged.addListItem(ana, 0);
        assertSame(ana, paged.getUsuario(0));
        assertEquals(UsuarioAdapter.TYPE_LOADING, paged.getItemViewType(1));
        UsuarioAdapter unpaged = new UsuarioAdapter(context, null);
        unpaged.addList(Collections.singletonList(ana));
        assertSame(ana, unpaged.getUsuario(0));
        assertEquals(UsuarioAdapter.TYPE_LOADING, unpaged.getItemViewType(1));
    }

    @Test
    public void usersFailingAfterTheScreenIsLeftShowNothing() throws Exception {
        signIn("joao@exemplo.com.br");
        // A server that never answers: its requests fail once it closes, after the screen is gone.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("server.url", "http://localhost:" + silent.getLocalPort() + "/");
            ActivityController<ParticipantesActivity> controller = Robolectric.buildActivity(ParticipantesActivity.class).setup();
            screen = controller.get();
            assertTrue(tab(Usuarios_tab_Fragment.class) != null);
            controller.pause().stop().destroy();
        }
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
    }
}
