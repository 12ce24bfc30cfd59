/*
 * Robolectric tests for the agenda screens, run against a local EventServer through the server,
 * sign-in and waiting helpers of AppTest. Each test signs João in through open() and waits until
 * the first tab's list has its adapter, since the data arrives asynchronously. The tests cover tab
 * titles, day headings, the next page, favourites, search, retrying a failed page, the session
 * screen with its speaker, PDF and ask actions, and the today heading. Some tests change the
 * server's data before opening the screen, and one replaces the server partway through.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.Classes.Palestrante;
import br.com.beltebex.project.R;

import com.google.gson.JsonObject;

import eventserver.EventServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AgendaControllerActivityTest extends AppTest {

    /** The agenda of the signed-in João, once the first tab's list is shown. */
    private AgendaControllerActivity open() throws Exception {
        signIn("joao@exemplo.com.br");
        final AgendaControllerActivity agenda = Robolectric.buildActivity(AgendaControllerActivity.class).setup().get();
        // Both checks are needed: the fragment is present before the response gives its list an
        // adapter.
        waitFor(() -> list(agenda) != null && list(agenda).getAdapter() != null);
        return agenda;
    }

    /** The first tab's list (the fragment's root view). */
    private static RecyclerView list(AgendaControllerActivity agenda) {
        // Gives null while the fragment manager holds no fragment yet. Otherwise the first
        // fragment's root view is cast to RecyclerView.
        return agenda.getSupportFragmentManager().getFragments().isEmpty() ? null
                : (RecyclerView) agenda.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static View row(AgendaControllerActivity agenda, int position) {
        // Works only for rows already laid out, so the tests use positions near the top.
        return list(agenda).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Submitting through setQuery with true fires the search listener just as pressing search
     * would.
     */
    private static void search(AgendaControllerActivity agenda, String text) {
        Toolbar toolbar = agenda.findViewById(R.id.toolbar);
        ((SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search))).setQuery(text, true);
    }

    @Test
    public void tabsDaysNextPageFavouriteAndSearch() throws Exception {
        final AgendaControllerActivity agenda = open();
        TabLayout tabs = agenda.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Palestras", tabs.getTabAt(0).getText());
        assertEquals("Oficinas", tabs.getTabAt(1).getText());
        assertTrue(texts(list(agenda)).startsWith("15/10 WEDNESDAY\n09:00\n10:00\nAbertura oficial\nCerimônia\nAuditório principal\n"));
        // first page: 10 sessions under two days
        assertEquals(12, list(agenda).getAdapter().getItemCount());

        // Position 0 is the day heading and position 1 the first session, whose star sends a
        // favourite with schedule_id 1.
        row(agenda, 1).findViewById(R.id.img_favorite).performClick();
        waitFor(() -> server.favorites.size() == 1);
        assertEquals(1, server.favorites.get(0).get("schedule_id").getAsInt());

        // A large scroll reaches the last row and triggers the next page, and the count goes from
        // 12 to 14.
        list(agenda).scrollBy(0, 100000);
        waitFor(() -> list(agenda).getAdapter().getItemCount() == 14);
        // Scrolls again so the appended rows are laid out before their text is read.
        list(agenda).scrollBy(0, 100000);
        assertTrue(texts(list(agenda)).endsWith("Encerramento\nCerimônia\nAuditório principal\n"));

        search(agenda, "nuvem");
        // One matching session under its day heading gives 2 items.
        waitFor(() -> list(agenda).getAdapter().getItemCount() == 2);
        assertEquals("16/10 THURSDAY\n10:00\n11:00\nComputação em nuvem\nPalestra\nSala 3\n", texts(list(agenda)));

        tabs.getTabAt(1).select();
        // After the tab change, the second fragment holds the workshops list of 5 items.
        final RecyclerView workshops = (RecyclerView) agenda.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> workshops.getAdapter() != null && workshops.getAdapter().getItemCount() == 5);
        assertTrue(texts(workshops).startsWith("15/10 WEDNESDAY\n14:00\n17:00\nOficina de aplicativos Android\n"));
    }

    /** The next page is asked of a server that is gone, then of one that answers again. */
    @Test
    public void failedNextPageIsAskedForAgain() throws Exception {
        final AgendaControllerActivity agenda = open();
        // The token is read before the server stops so it can be copied onto the new server's
        // account.
        String token = account("joao@exemplo.com.br").get("authentication_token").getAsString();
        // Stopping the server makes the page request sent by the next scroll fail.
        server.stop();
        list(agenda).scrollBy(0, 100000);
        // Port 0 lets the system choose a free port, so the address is read back from
        // server.url().
        server = EventServer.start(0);
        account("joao@exemplo.com.br").addProperty("authentication_token", token);
        // ServiceGenerator reads server.url on every call, so the following requests go to the new
        // server.
        System.setProperty("server.url", server.url());
        waitFor(() -> {
            // Scrolling up and back down fires the listener again. This repeats until the retried
            // page arrives and the count reaches 14.
            list(agenda).scrollBy(0, -1000);
            list(agenda).scrollBy(0, 100000);
            return list(agenda).getAdapter().getItemCount() == 14;
        });
    }

    @Test
    public void sessionWithSpeakersAttachmentAndAsk() throws Exception {
        AgendaControllerActivity agenda = open();

        // Robolectric records the started intent instead of launching it, so the next screen is
        // built from that intent.
        row(agenda, 1).performClick();
        Intent next = shadowOf(agenda).getNextStartedActivity();
        assertEquals(AgendaActivity.class.getName(), next.getComponent().getClassName());
        AgendaActivity session = Robolectric.buildActivity(AgendaActivity.class, next).setup().get();
        String shown = texts(session);
        assertTrue(shown, shown.contains("Abertura oficial\nAuditório principal\n15/10 WEDNESDAY\n09:00 - 10:00\nBoas-vindas da comissão organizadora.\nBaixar PDF\nRoberto Alves\nTecnoSul\nDiretor de tecnologia\n"));
        // This session has no ask button, while the second one, opened below, has no PDF button.
        assertEquals(View.GONE, session.findViewById(R.id.bt_perguntar).getVisibility());
        session.findViewById(R.id.bt_baixarPdf).performClick();
        Intent pdf = shadowOf(session).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://evento.example.com/anexos/programacao.pdf", pdf.getDataString());
        ((RecyclerView) session.findViewById(R.id.rv_palestrante)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // A tap on the speaker row passes the whole Palestrante as a serializable extra.
        Intent speaker = shadowOf(session).getNextStartedActivity();
        assertEquals(PalestranteActivity.class.getName(), speaker.getComponent().getClassName());
        assertEquals("Roberto Alves", ((Palestrante) speaker.getSerializableExtra("palestrante")).Nome);

        row(agenda, 2).performClick();
        session = Robolectric.buildActivity(AgendaActivity.class, shadowOf(agenda).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, session.findViewById(R.id.bt_baixarPdf).getVisibility());
        session.findViewById(R.id.bt_perguntar).performClick();
        Intent chat = shadowOf(session).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives the user id as the string "3".
        assertEquals("3", chat.getStringExtra("UsuarioId"));
    }

    @Test
    public void todayHeadingFavouriteFlagAndSearchWithoutResult() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        Date today = new Date();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTime(today);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Sessions dated on the 15th move to today and the rest to tomorrow, so the first heading
        // reads HOJE.
        for (JsonObject s : server.schedules)
            s.addProperty("date", day.format(s.get("date").getAsString().startsWith("15") ? today : tomorrow.getTime()));
        // Schedule 2 is stored as a favourite before the screen opens, so it must already show as
        // marked.
        JsonObject favourite = new JsonObject();
        favourite.addProperty("user_id", 2);
        favourite.addProperty("schedule_id", 2);
        server.favorites.add(favourite);
        final AgendaControllerActivity agenda = open();
        assertTrue(texts(list(agenda)).startsWith("HOJE\n09:00\n10:00\nAbertura oficial\n"));

        // Row 2 is schedule 2 and shows the accent tint, while row 1 shows the gray one.
        final ImageView star = row(agenda, 2).findViewById(R.id.img_favorite);
        assertEquals(tint(R.color.colorAccent), star.getColorFilter());
        assertEquals(tint(R.color.gray7373), ((ImageView) row(agenda, 1).findViewById(R.id.img_favorite)).getColorFilter());
        star.performClick();
        // The click removes the favourite on the server, and the star goes back to gray.
        waitFor(() -> server.favorites.isEmpty());
        assertEquals(tint(R.color.gray7373), star.getColorFilter());

        search(agenda, "xyz");
        // A search with no match leaves no rows at all, headings included.
        waitFor(() -> list(agenda).getAdapter().getItemCount() == 0);
    }

    private PorterDuffColorFilter tint(int color) {
        // Builds the same SRC_ATOP filter the screen sets, so it can be compared with the star's
        // filter.
        return new PorterDuffColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP);
    }
}
