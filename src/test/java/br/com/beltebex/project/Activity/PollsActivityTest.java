/*
 * Checks that the polls, infos and extra menu lists each open a WebActivity with the tapped row's
 * title and URL. It then checks that the WebActivity shows that title in its action bar and loads
 * the URL in its web view.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PollsActivityTest extends AppTest {

    /** Starts the list screen, taps its second row and gives the page it opens. */
    private Intent tapSecondRow(Class<? extends AppBaseActivity> screen, final String secondTitle) throws Exception {
        AppBaseActivity activity = Robolectric.buildActivity(screen).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_polls);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for the second row's title, not just an adapter, makes sure row 1 exists
                // before it is tapped.
                return texts(list).contains(secondTitle);
            }
        });
        list.getChildAt(1).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The row's title travels as the title extra, which WebActivity reads again below.
        assertEquals(secondTitle, web.getStringExtra("title"));
        return web;
    }

    @Test
    public void pollsInfosAndExtraMenuOpenTheTappedPage() throws Exception {
        signIn("joao@exemplo.com.br");
        Intent web = tapSecondRow(PollsActivity.class, "Pergunte ao palestrante");
        assertEquals("https://evento.example.com/enquetes/perguntas", web.getStringExtra("url"));
        assertEquals("https://evento.example.com/restaurantes", tapSecondRow(InfosActivity.class, "Onde comer").getStringExtra("url"));
        assertEquals("https://evento.example.com/enquetes/perguntas", tapSecondRow(ExtraMenuActivity.class, "Pergunte ao palestrante").getStringExtra("url"));

        // The polls screen's intent is reused here, so the title and URL come from the row tapped
        // on the first screen.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("Pergunte ao palestrante", page.getSupportActionBar().getTitle().toString());
        assertEquals("https://evento.example.com/enquetes/perguntas", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
