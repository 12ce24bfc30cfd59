/*
 * Checks the ranking screen for João's account, signed in as Ana. It reads the top three names and
 * points and the full ranked list. Tapping a row must open the user screen, which then loads and
 * shows that user's name. The local text helper appends a new line so its output has the same
 * shape as AppTest.texts.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RankingActivityTest extends AppTest {

    @Test
    public void podiumRowsAndARowOpeningTheUser() throws Exception {
        signIn("ana@exemplo.com.br");
        final RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        final RecyclerView list = ranking.findViewById(R.id.rv_ranking);
        waitFor(() -> list.getAdapter() != null);
        // The three podium slots are read name then points. Each read ends in a new line, so the
        // joined string is compared in one go.
        assertEquals("João Silva\n120\nAna Souza\n80\nCarlos Pereira\n40\n", text(ranking, R.id.tv_nome1) + text(ranking, R.id.tv_pontos1)
                + text(ranking, R.id.tv_nome2) + text(ranking, R.id.tv_pontos2) + text(ranking, R.id.tv_nome3) + text(ranking, R.id.tv_pontos3));
        // Every account is listed with its position and "pts". The two zero-point accounts keep
        // the order the server gives.
        assertEquals("1˚\nJoão Silva\n120 pts\n2˚\nAna Souza\n80 pts\n3˚\nCarlos Pereira\n40 pts\n4˚\nMarina Costa\n0 pts\n"
                + "5˚\nBeatriz Lima\n0 pts\n", texts(list));

        list.getChildAt(0).performClick();
        Intent next = shadowOf(ranking).getNextStartedActivity();
        // The class is checked before the screen is built, so a wrong target fails here, not
        // inside setup.
        assertEquals(UsuarioActivity.class.getName(), next.getComponent().getClassName());
        final UsuarioActivity user = Robolectric.buildActivity(UsuarioActivity.class, next).setup().get();
        // The title is trimmed because only the name is compared. The name arrives after the user
        // request returns.
        waitFor(() -> "João Silva".equals(text(user, R.id.tv_title).trim()));
    }

    /**
     * Appends "\n" so that several reads joined together match the per-view format of
     * AppTest.texts.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText() + "\n";
    }
}
