/*
 * Checks the signed-in user's profile screen: its header, the about and feed tabs that fill
 * layout_fragment, and a photo change that goes through the cropper and ends in one upload. The
 * photo path is wired by hand. The crop screen is built from the intent the profile started, its
 * own image request is answered with a local image, and its result goes back to the profile.
 */
package br.com.beltebex.project.Activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.R;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeuPerfilActivityTest extends AppTest {

    @Test
    public void aboutAndFeedTabsAndANewPhoto() throws Exception {
        signIn("joao@exemplo.com.br");
        final MeuPerfilActivity activity = Robolectric.buildActivity(MeuPerfilActivity.class).setup().get();
        // Tab content loads asynchronously, and the about tab counts as ready once its city line
        // is inside the fragment layout.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.findViewById(R.id.layout_fragment)).contains("Recife - PE");
            }
        });
        assertEquals("João Silva", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("TecnoSul", ((TextView) activity.findViewById(R.id.tv_sub_title)).getText().toString());
        assertTrue(texts(activity.findViewById(R.id.layout_fragment)).contains("Desenvolvedor"));

        // The feed tab replaces the fragment's content, so the wait now looks for a post's text in
        // the same layout.
        activity.findViewById(R.id.bt_feed).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.findViewById(R.id.layout_fragment)).contains("Até amanhã, pessoal!");
            }
        });

        // The crop activity asks for an image, crops it and answers the profile screen.
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.bt_editar_foto).performClick();
        Intent cropIntent = shadow.getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // The crop screen's own started activity, its image request, is answered with a picked
        // image, after which the crop screen must have set RESULT_OK.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(pickedImage("foto.png")));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop's result intent is delivered to the profile under the intent that started the
        // crop, as the system would deliver it.
        shadow.receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitForToast("Sua foto de perfil foi atualizada!");

        // Exactly one upload must reach the server for the one photo change.
        assertEquals(1, server.uploads.size());
        String avatar = account("joao@exemplo.com.br").get("avatar").getAsString();
        assertTrue(avatar.contains("uploads/"));
        // The new avatar must be the same on the server account and in the stored authentication.
        assertEquals(avatar, Authentication.getAuthenticated(context).Avatar);
    }
}
