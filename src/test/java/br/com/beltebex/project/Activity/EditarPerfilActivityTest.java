/*
 * Tests the profile-edit screen for a complete account. A save made while holding the server's
 * lock, before the states, cities and classifications arrive, must be refused with a toast. A
 * fresh screen then shows the stored role immediately and waits until the spinners land on the
 * account's stored state, city and classification. After one edited field is saved, the server
 * account must keep those stored choices and the local profile must hold the new role.
 */
package br.com.beltebex.project.Activity;

import android.widget.EditText;
import android.widget.Spinner;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.POJO.Team;
import br.com.beltebex.project.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class EditarPerfilActivityTest extends AppTest {

    /**
     * Returns null while a spinner has no items yet, so the wait below can poll before the lists
     * arrive.
     */
    private static String selected(EditarPerfilActivity activity, int spinner) {
        Object item = ((Spinner) activity.findViewById(spinner)).getSelectedItem();
        return item == null ? null : ((Team) item).name;
    }

    @Test
    public void editedFieldIsSavedWithTheStoredStateCityAndClassification() throws Exception {
        signIn("joao@exemplo.com.br");
        // Saved before the server has sent states, cities and classifications.
        synchronized (server) {
            Robolectric.buildActivity(EditarPerfilActivity.class).setup().get().findViewById(R.id.bt_salvar).performClick();
        }
        assertEquals("Selecione estado, cidade e classificação.", ShadowToast.getTextOfLatestToast());

        final EditarPerfilActivity activity = Robolectric.buildActivity(EditarPerfilActivity.class).setup().get();
        // The role is read right after setup, without waiting, so it comes from the stored profile
        // rather than the server.
        assertEquals("Desenvolvedor", ((EditText) activity.findViewById(R.id.et_cargo)).getText().toString());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three must match together: each spinner is filled by its own request, and
                // the city list depends on the selected state.
                return "PE".equals(selected(activity, R.id.et_states)) && "Recife".equals(selected(activity, R.id.et_cities))
                        && "Profissional".equals(selected(activity, R.id.et_classificacao));
            }
        });

        ((EditText) activity.findViewById(R.id.et_cargo)).setText("Arquiteto de Software");
        activity.findViewById(R.id.bt_salvar).performClick();
        // The success toast appears only after the server answers, hence the wait.
        waitForToast("Seus dados foram atualizados!");

        JsonObject joao = account("joao@exemplo.com.br");
        assertEquals("Arquiteto de Software", joao.get("role").getAsString());
        assertEquals("PE", joao.get("state").getAsString());
        assertEquals("Recife", joao.get("city").getAsString());
        // The stored classification "Profissional" is saved as id 2.
        assertEquals(2, joao.get("user_classification_id").getAsInt());
        assertEquals("Arquiteto de Software", Authentication.getAuthenticated(context).Cargo);
    }
}
