/*
 * Tests the exhibitor and sponsor lists and the screen for a single exhibitor. The open helper
 * builds a list screen, waits for its adapter and checks that the rows' text begins with the
 * expected category headers and entries. It then taps one position and returns the intent for the
 * exhibitor screen that the tap starts. The first test passes that intent to the exhibitor screen
 * and checks its details, link, product image and chat buttons. The second test opens the screen
 * with no extra, with an exhibitor that has no links, and with an id the server does not have.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExpositoresActivityTest extends AppTest {

    /** Opens the list, checks its rows by category and taps the row at the position. */
    private Intent open(Class<? extends AppBaseActivity> screen, String rows, int position) throws Exception {
        AppBaseActivity activity = Robolectric.buildActivity(screen).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_expositores);
        waitFor(() -> list.getAdapter() != null);
        // texts(list) is also the failure message, so a mismatch prints the whole rendered list.
        assertTrue(texts(list), texts(list).startsWith(rows));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpositorActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void exhibitorsAndSponsorsByCategoryAndAnExhibitor() throws Exception {
        signIn("joao@exemplo.com.br");
        // Sponsors are grouped under "Ouro" and "Prata", and each entry gives a name and then a
        // description. Exhibitors below follow the same layout.
        open(PatrocinadoresActivity.class, "Ouro\nBanco Futuro\nPatrocinador ouro\nPrata\nCafé Serra\nPatrocinador prata\n"
                + "Gráfica Rápida\nPatrocinador prata\n", 1);
        Intent next = open(ExpositoresActivity.class, "Tecnologia\nTecnoSul\nSoluções em software\nStartup Verde\nEnergia limpa\n"
                + "Educação\nEditora Saber\nLivros técnicos\n", 1);

        // The tapped row's intent is passed on unchanged, so the exhibitor screen receives
        // whatever extra the list put on it.
        ExpositorActivity exhibitor = Robolectric.buildActivity(ExpositorActivity.class, next).setup().get();
        assertTrue(texts(exhibitor), texts(exhibitor).contains("TecnoSul\nSoluções em software\nEnviar mensagem\n(81) 3333-1000\n"
                + "contato@tecnosul.example.com\ntecnosul.example.com\nDesenvolvimento de aplicativos e sistemas sob medida.\n"));
        exhibitor.findViewById(R.id.bt_linkedin).performClick();
        Intent link = shadowOf(exhibitor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The stored LinkedIn value is opened as a plain ACTION_VIEW on this URL.
        assertEquals("http://linkedin.com/company/tecnosul", link.getDataString());
        exhibitor.findViewById(R.id.img_produto_3).performClick();
        // Product image URLs are the server base URL plus a relative path, and the image screen
        // receives the full URL.
        assertEquals(server.url() + "images/produto.png", shadowOf(exhibitor).getNextStartedActivity().getStringExtra(ImagePostActivity.EXTRA_IMAGE));
        exhibitor.findViewById(R.id.bt_chat).performClick();
        Intent chat = shadowOf(exhibitor).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat button passes "1" as UsuarioId, the user id linked to this exhibitor.
        assertEquals("1", chat.getStringExtra("UsuarioId"));
    }

    @Test
    public void exhibitorWithoutLinksOrWithoutExhibitor() throws Exception {
        signIn("joao@exemplo.com.br");
        // With no extra at all, the screen finishes during setup.
        ExpositorActivity none = Robolectric.buildActivity(ExpositorActivity.class).setup().get();
        assertTrue(none.isFinishing());

        // by id: Escola de Robótica has no links, products, phone or chat
        Intent byId = new Intent(context, ExpositorActivity.class).putExtra("expositorId", 4);
        final ExpositorActivity plain = Robolectric.buildActivity(ExpositorActivity.class, byId).setup().get();
        // Waits for the progress bar to hide, which marks the exhibitor request as done.
        waitFor(() -> plain.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // A missing phone or site is replaced by fixed placeholder text instead of being left
        // blank.
        assertTrue(texts(plain), texts(plain).contains("Escola de Robótica\nCursos para jovens\nTelefone não informado\n"
                + "robotica@example.com\nSite não informado\nOficinas de robótica para todas as idades.\n"));
        // Each button or image whose data is missing is set to GONE, not just invisible, so it
        // takes no space.
        for (int id : new int[]{R.id.bt_facebook, R.id.bt_twitter, R.id.bt_linkedin, R.id.bt_instagram, R.id.bt_chat,
                R.id.img_produto_1, R.id.img_produto_2, R.id.img_produto_3})
            assertEquals(View.GONE, plain.findViewById(id).getVisibility());

        // Id 99 is not on the server, so the screen finishes after the failed lookup and starts no
        // other screen.
        Intent missing = new Intent(context, ExpositorActivity.class).putExtra("expositorId", 99);
        final ExpositorActivity gone = Robolectric.buildActivity(ExpositorActivity.class, missing).setup().get();
        waitFor(gone::isFinishing);
        assertNull(shadowOf(gone).getNextStartedActivity());
    }
}
