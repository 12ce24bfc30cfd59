/*
 * Opens one post's screen with a Publicacao fetched through the app's own Retrofit API, then
 * drives comments, likes and the full image against the AppTest server. The second test stops the
 * server after the fetch, so the screen still opens but its comment load fails.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import br.com.beltebex.project.API.Publicacao_API;
import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.Classes.Publicacao;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostagemActivityTest extends AppTest {

    /** A phone tall enough to show the comments under the post's 200dp image. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void postShowsCommentsTakesCommentLikeUnlikeAndOpensImage() throws Exception {
        signIn("joao@exemplo.com.br");
        // The first post, as the feed's last page hands it on (already liked by João).
        Publicacao post = ServiceGenerator.retrofit().create(Publicacao_API.class)
                .GetPosts(ServiceGenerator.getHeaders(context), 2).execute().body().get(1);
        // The rest of the test depends on this being post 1, and the new comment's post_id is
        // checked against it.
        assertEquals(1, post.Id);
        PostagemActivity screen = Robolectric.buildActivity(PostagemActivity.class,
                new Intent(context, PostagemActivity.class).putExtra("publicacao", post)).setup().get();
        RecyclerView comments = screen.findViewById(R.id.rv_comentarios);
        // A holder at position 1 means at least two comment rows are bound before their texts are
        // read.
        waitFor(() -> comments.getAdapter() != null && comments.findViewHolderForAdapterPosition(1) != null);
        assertTrue(texts(comments).contains("Animado para começar!"));

        ((EditText) screen.findViewById(R.id.et_comentario)).setText("Já cheguei!");
        screen.findViewById(R.id.bt_enviar).performClick();
        // The server then holds four comments, and the sent one is the last, at index 3.
        waitFor(() -> server.comments.size() == 4);
        // Scrolling to position 2 brings the new row into view before its text is searched.
        comments.scrollToPosition(2);
        waitFor(() -> texts(comments).contains("Já cheguei!"));
        assertEquals(1, server.comments.get(3).get("post_id").getAsInt());

        TextView likes = screen.findViewById(R.id.tv_curtidas);
        // The post starts liked, so the first tap unlikes it and the count reads 1; the second tap
        // likes it again and it reads 2. Each tap adds one entry to the server's likes, taking it
        // from 1 to 2 to 3.
        screen.findViewById(R.id.bt_curtir).performClick();
        waitFor(() -> server.likes.size() == 2);
        assertEquals("1", likes.getText().toString());
        screen.findViewById(R.id.bt_curtir).performClick();
        waitFor(() -> server.likes.size() == 3);
        assertEquals("2", likes.getText().toString());

        screen.findViewById(R.id.img_publicacao).performClick();
        Intent image = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePostActivity.class.getName(), image.getComponent().getClassName());
        ImagePostActivity full = Robolectric.buildActivity(ImagePostActivity.class, image).setup().get();
        // The full image screen receives the post and shows its message as the description.
        assertEquals(post.Mensagem, ((TextView) full.findViewById(R.id.tv_descricao)).getText().toString());
    }

    /** The comments cannot load (the server is gone), yet a comment sent is shown. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void commentSentWhenCommentsCannotLoadIsShown() throws Exception {
        signIn("joao@exemplo.com.br");
        Publicacao post = ServiceGenerator.retrofit().create(Publicacao_API.class)
                .GetPosts(ServiceGenerator.getHeaders(context), 2).execute().body().get(1);
        // The post is fetched before the server stops, so only the screen's own loads fail.
        server.stop();
        PostagemActivity screen = Robolectric.buildActivity(PostagemActivity.class,
                new Intent(context, PostagemActivity.class).putExtra("publicacao", post)).setup().get();
        ((EditText) screen.findViewById(R.id.et_comentario)).setText("Já cheguei!");
        screen.findViewById(R.id.bt_enviar).performClick();
        // The sent comment must appear even though no list was loaded.
        waitFor(() -> texts(screen.findViewById(R.id.rv_comentarios)).contains("Já cheguei!"));
    }
}
