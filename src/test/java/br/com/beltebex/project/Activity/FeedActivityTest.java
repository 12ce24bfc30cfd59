/*
 * Tests the feed screen for signed-in users. The first test waits for the posts list and checks
 * that the newest post comes first. It opens that post, reads the post passed to the post screen,
 * scrolls to load a second page, and publishes a new post that the server stores and the list
 * shows at the top. The other tests check that a user without feed permission gets no new-post
 * box, and that recreating the activity leaves exactly one fragment.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.Classes.Publicacao;
import br.com.beltebex.project.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedActivityTest extends AppTest {

    @Test
    public void feedShowsOpensPostsNextPageAndNewPost() throws Exception {
        signIn("joao@exemplo.com.br");
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        // The list view exists only once the feed fragment is attached, so it is looked up after
        // this wait.
        waitFor(() -> feed.findViewById(R.id.rv_publicacoes) != null);
        RecyclerView list = feed.findViewById(R.id.rv_publicacoes);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(texts(list.findViewHolderForAdapterPosition(0).itemView).contains("Até amanhã, pessoal!"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(feed).getNextStartedActivity();
        assertEquals(PostagemActivity.class.getName(), open.getComponent().getClassName());
        // The first row carries post id 12, the newest post, passed whole as a Serializable extra.
        assertEquals(12, ((Publicacao) open.getSerializableExtra("publicacao")).Id);

        // Scrolling to position 9 of the first page triggers the next page, after which the count
        // grows to 12.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        ((EditText) feed.findViewById(R.id.et_publicacao)).setText("Primeira vez no congresso!");
        feed.findViewById(R.id.bt_publicar).performClick();
        // Waits both for the new count and for a bound first row, because the row is bound again
        // after the insert.
        waitFor(() -> list.getAdapter().getItemCount() == 13 && list.findViewHolderForAdapterPosition(0) != null);
        // The server's post list is zero-based, so index 12 is the thirteenth post, the one just
        // published.
        assertEquals("Primeira vez no congresso!", server.posts.get(12).get("message").getAsString());
        assertTrue(texts(list.findViewHolderForAdapterPosition(0).itemView).contains("Primeira vez no congresso!"));
    }

    @Test
    public void userWithoutFeedPermissionGetsNoNewPostBox() throws Exception {
        signIn("carlos@exemplo.com.br");
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        waitFor(() -> feed.findViewById(R.id.rv_publicacoes) != null);
        assertEquals(View.GONE, feed.findViewById(R.id.ll_nova_publicacao).getVisibility());
    }

    @Test
    public void recreatedFeedHoldsOneFeedFragment() throws Exception {
        signIn("joao@exemplo.com.br");
        ActivityController<FeedActivity> controller = Robolectric.buildActivity(FeedActivity.class).setup();
        waitFor(() -> controller.get().findViewById(R.id.rv_publicacoes) != null);
        FeedActivity feed = controller.recreate().get();
        waitFor(() -> feed.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // A single fragment after recreate shows the restored fragment is reused, with no second
        // fragment added on top.
        assertEquals(1, feed.getSupportFragmentManager().getFragments().size());
    }
}
