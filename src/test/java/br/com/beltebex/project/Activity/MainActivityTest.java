/*
 * Tests the main screen's drawer header and toolbar search. After giving the account 150 points,
 * the test waits for the header to show the raw points. It then checks the name and ranking, the
 * search box hint, and that the search text size equals 16sp converted with the device's display
 * metrics.
 */
package br.com.beltebex.project.Activity;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    @Test
    public void headerFromTheRankingAndSearchBox() throws Exception {
        signIn("joao@exemplo.com.br");
        account("joao@exemplo.com.br").addProperty("points", 150);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Unlike the feed drawer's header, this header shows the bare number with no
                // suffix.
                return ((TextView) header.findViewById(R.id.tv_pontos)).getText().toString().equals("150");
            }
        });
        assertEquals("João Silva", ((TextView) header.findViewById(R.id.tv_nome)).getText().toString());
        assertEquals("1˚", ((TextView) header.findViewById(R.id.tv_ranking)).getText().toString());

        // The search view is the action view of a toolbar menu item.
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        assertEquals("Digite o nome da pessoa", search.getQueryHint().toString());
        // search_src_text is the support library's id for the SearchView's inner text field.
        EditText text = search.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // getTextSize returns pixels, so the expected value is converted from sp with the same
        // metrics and compared within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, main.getResources().getDisplayMetrics()), text.getTextSize(), 0.01);
    }
}
