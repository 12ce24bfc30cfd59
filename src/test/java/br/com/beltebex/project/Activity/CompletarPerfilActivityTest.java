/*
 * Tests the profile-completion screen for an account whose profile is incomplete. The open helper
 * signs in and waits until the state, classification and city spinners all have adapters and the
 * progress bar is hidden, since all three lists come from the server. The main test picks a state,
 * waits for its cities to reload, fills the text fields, passes a picked image through the crop
 * activity and saves. It then checks the server account, the single upload and the locally stored
 * authentication. The second test checks that saving before the lists arrive, or with required
 * fields empty, is refused and the account stays incomplete.
 */
package br.com.beltebex.project.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.POJO.Team;
import br.com.beltebex.project.R;

import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompletarPerfilActivityTest extends AppTest {

    private static final String BEATRIZ = "beatriz@exemplo.com.br";

    /** Opens the screen for Beatriz, whose profile is incomplete, once states, classifications and the first state's cities are in. */
    private CompletarPerfilActivity open() throws Exception {
        signIn(BEATRIZ);
        final CompletarPerfilActivity activity = Robolectric.buildActivity(CompletarPerfilActivity.class).setup().get();
        // Checking the progress bar as well as the adapters makes the helper also wait for the
        // cities request of the first state to finish.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((Spinner) activity.findViewById(R.id.et_states)).getAdapter() != null
                        && ((Spinner) activity.findViewById(R.id.et_classificacao)).getAdapter() != null
                        && ((Spinner) activity.findViewById(R.id.et_cities)).getAdapter() != null
                        && activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE;
            }
        });
        return activity;
    }

    /**
     * Spinner items here are Team objects, so the shown name is read from their name field. This
     * requires an item to be selected.
     */
    private static String selected(Activity activity, int spinner) {
        return ((Team) ((Spinner) activity.findViewById(spinner)).getSelectedItem()).name;
    }

    @Test
    public void completeProfileWithStateCityClassificationAndCroppedPhoto() throws Exception {
        final CompletarPerfilActivity activity = open();
        ((Spinner) activity.findViewById(R.id.et_states)).setSelection(1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "Recife" becoming selected shows the new city list is in. The next step picks
                // position 1, which is saved as "Olinda" according to the assertions at the end.
                return "Recife".equals(selected(activity, R.id.et_cities))
                        && activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE;
            }
        });
        ((Spinner) activity.findViewById(R.id.et_cities)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.et_classificacao)).setSelection(2);
        ((EditText) activity.findViewById(R.id.et_cpf)).setText("555.555.555-55");
        ((EditText) activity.findViewById(R.id.et_cargo)).setText("Analista");
        ((EditText) activity.findViewById(R.id.et_instituicao)).setText("Olinda Dados");

        // The picked image goes through the crop activity, whose answer comes back to the screen.
        ShadowActivity shadow = shadowOf(activity);
        // The edit-photo button starts an image picker. The test answers it with a picked image
        // URI, and the screen then starts the crop activity with that image.
        activity.findViewById(R.id.bt_editar_foto).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(pickedImage("escolhida.png")));
        Intent cropIntent = shadow.getNextStartedActivity();
        // The crop activity is really run in Robolectric, so its own result intent, not a made-up
        // one, is returned to the screen.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Returning the crop result completes the chain. Only now does the screen hold the image
        // it uploads on save.
        shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        activity.findViewById(R.id.bt_salvar).performClick();
        // A successful save ends by starting the feed screen.
        assertEquals(FeedActivity.class.getName(), nextScreen(activity).getComponent().getClassName());

        JsonObject saved = account(BEATRIZ);
        assertTrue(saved.get("completed").getAsBoolean());
        assertEquals("PE", saved.get("state").getAsString());
        assertEquals("Olinda", saved.get("city").getAsString());
        assertEquals(3, saved.get("user_classification_id").getAsInt());
        assertEquals("555.555.555-55", saved.get("cpf").getAsString());
        assertEquals("Analista", saved.get("role").getAsString());
        // Exactly one upload shows the cropped image was sent once. The avatar path under uploads/
        // links that upload to the account.
        assertEquals(1, server.uploads.size());
        assertTrue(saved.get("avatar").getAsString().contains("uploads/"));
        // Both the locally stored profile and the token's completion flag are updated by the save,
        // not only the server copy.
        assertEquals("Olinda", Authentication.getAuthenticated(context).Cidade);
        assertTrue(Authentication.TokenAuthenticated.CadastroCompleto);
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        // Saved before the server has sent states, cities and classifications.
        signIn(BEATRIZ);
        // The lock on server is held across setup and click, so both happen before the server
        // sends the lists. Releasing it afterwards lets later requests go through.
        synchronized (server) {
            CompletarPerfilActivity early = Robolectric.buildActivity(CompletarPerfilActivity.class).setup().get();
            ((EditText) early.findViewById(R.id.et_cpf)).setText("555.555.555-55");
            early.findViewById(R.id.bt_salvar).performClick();
        }
        assertEquals("Selecione estado, cidade e classificação.", ShadowToast.getTextOfLatestToast());

        CompletarPerfilActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_nome)).setText("");
        activity.findViewById(R.id.bt_salvar).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.et_nome)).getError());
        assertNotNull(((EditText) activity.findViewById(R.id.et_cpf)).getError());
        // The spinner shows only once a request goes out.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        // The account is still incomplete on the server, confirming that no save request was sent.
        assertFalse(account(BEATRIZ).get("completed").getAsBoolean());
    }
}
