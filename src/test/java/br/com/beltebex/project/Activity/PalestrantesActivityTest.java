/*
 * Runs the speakers, coordinators and students lists through one helper, since all three use
 * rv_expositores and open PalestranteActivity from a row. Each run returns the texts of the person
 * screen opened from the first row. The speakers' screen is compared in full, the other two by
 * containment.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PalestrantesActivityTest extends AppTest {

    /** Opens the list, checks its first rows, taps the first and gives the speaker screen's texts. */
    private String firstOf(Class<? extends AppBaseActivity> screen, String rows) throws Exception {
        AppBaseActivity activity = Robolectric.buildActivity(screen).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_expositores);
        // The list counts as loaded once it has an adapter, and the prefix check then reads its
        // rows.
        waitFor(() -> list.getAdapter() != null);
        // The list's full text is the failure message, so a mismatch shows what the screen held.
        assertTrue(texts(list), texts(list).startsWith(rows));
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PalestranteActivity.class.getName(), next.getComponent().getClassName());
        // The person screen is built from the intent the row started, so it gets the same extras.
        return texts(Robolectric.buildActivity(PalestranteActivity.class, next).setup().get());
    }

    @Test
    public void speakersCoordinatorsAndStudentsOpenASpeaker() throws Exception {
        signIn("joao@exemplo.com.br");
        assertEquals("Ana Souza\nAna Souza\nProfessora\nAna Souza\nUniversidade Federal\nProfessora\n"
                        + "Doutora em ciência da computação, pesquisa aprendizado de máquina.\n",
                firstOf(PalestrantesActivity.class, "Ana Souza\nUniversidade Federal\nRoberto Alves\nTecnoSul\nFernanda Rocha\nStartup Verde\n"));
        assertTrue(firstOf(CoordenadoresActivity.class, "Paulo Mendes\nComissão organizadora\nLuciana Torres\n")
                .contains("Paulo Mendes\nComissão organizadora\nCoordenador geral\nCoordena a programação científica.\n"));
        assertTrue(firstOf(AlunosActivity.class, "Rafael Gomes\nCampus Recife\nJuliana Martins\n")
                .contains("Rafael Gomes\nCampus Recife\nMonitor\nEstudante de sistemas de informação.\n"));
    }
}
