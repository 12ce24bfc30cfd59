/*
 * Tests the user profile screen in its three ways of opening. Opened by id, it loads Marina
 * Costa's profile. Its add button records a contact request, its chat button starts a chat with
 * that user's id as a string, and its feed tab shows her posts. Opened with a whole Usuario, the
 * fetched Ana, it makes no request and hides the add button. Opened with an unknown id, it shows
 * the server's error and hides the spinner.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import br.com.beltebex.project.API.Usuario_API;
import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import org.junit.Test;
import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UsuarioActivityTest extends AppTest {

    @Test
    public void profileByIdOrObjectWithAddContactChatAndTabs() throws Exception {
        signIn("joao@exemplo.com.br");
        UsuarioActivity screen = Robolectric.buildActivity(UsuarioActivity.class,
                new Intent(context, UsuarioActivity.class).putExtra(UsuarioActivity.usuarioId, 1)).setup().get();
        // The profile fields appear only after the user request answers, so the test waits for a
        // known job title.
        waitFor(() -> texts(screen).contains("Gerente comercial"));
        assertEquals("Marina Costa", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        screen.findViewById(R.id.bt_addAmigo).performClick();
        // The seed has two matches, so a third one means the tap recorded a request. Its
        // matched_user_id must be the shown user, 1.
        waitFor(() -> server.matches.size() == 3);
        assertEquals(1, server.matches.get(2).get("matched_user_id").getAsInt());

        screen.findViewById(R.id.bt_chat).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the id as the string "1", though the profile was opened with the
        // int 1.
        assertEquals("1", chat.getStringExtra("UsuarioId"));

        screen.findViewById(R.id.bt_feed).performClick();
        // Switching to the feed tab loads that user's posts, so the test waits for one known post.
        waitFor(() -> texts(screen).contains("Lembrete: o quiz da abertura vale pontos no ranking."));

        // A contact handed over whole, as the participants list does: no request is made, no add button.
        Usuario ana = ServiceGenerator.retrofit().create(Usuario_API.class).GetUserById(ServiceGenerator.getHeaders(context), 3).execute().body();
        UsuarioActivity contact = Robolectric.buildActivity(UsuarioActivity.class,
                new Intent(context, UsuarioActivity.class).putExtra(UsuarioActivity.usuarioS, ana)).setup().get();
        assertEquals("Ana Souza", ((TextView) contact.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, contact.findViewById(R.id.bt_addAmigo).getVisibility());
        // The whole object already holds the job title, so it shows without any loading wait.
        assertTrue(texts(contact).contains("Professora"));

        // An unknown id: the server's error is shown and the spinner goes.
        UsuarioActivity unknown = Robolectric.buildActivity(UsuarioActivity.class,
                new Intent(context, UsuarioActivity.class).putExtra(UsuarioActivity.usuarioId, 999)).setup().get();
        waitForToast("Usuário não encontrado.");
        // The spinner must go even when the request fails, not only on success.
        assertEquals(View.GONE, unknown.findViewById(R.id.progress_bar).getVisibility());
    }
}
