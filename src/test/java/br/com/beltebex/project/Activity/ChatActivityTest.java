/*
 * Exercises a chat between the signed-in user (id 2) and another user (id 3) through a Firebase
 * database and the test server. The test first writes what the other user's device would write:
 * her credentials, the conversation pointer under both users and her opening message. The chat
 * screen must then show that message and send a reply carrying her token. The conversations list
 * must keep one row per contact with its latest message. After both screens are destroyed, a new
 * message must update only a freshly opened chat, showing their listeners were removed. A second
 * test covers a chat opened without a user id or for a user without credentials.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import br.com.beltebex.project.API.Usuario_API;
import br.com.beltebex.project.Adapter.ContatosAdapter;
import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.POJO.MessageFirebase;
import br.com.beltebex.project.POJO.UserFirebase;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends AppTest {

    /**
     * All writes below go under child "1" of this database. The screens see them only if they read
     * that same subtree.
     */
    private final Firebase db = new Firebase("https://app-database.example/").child("1");

    /**
     * Builds the launch intent. The chat screen takes the other user's id from the "UsuarioId"
     * extra, as a string.
     */
    private static Intent chatWith(String id) {
        return new Intent().putExtra("UsuarioId", id);
    }

    @Test
    public void chatWithAnotherDeviceAndConversationsList() throws Exception {
        signIn("joao@exemplo.com.br");
        // Ana's device: her credentials as CompletarPerfilActivity writes them, the conversation as
        // her ChatActivity opens it, and her message.
        Usuario ana = ServiceGenerator.retrofit().create(Usuario_API.class).GetUserById(ServiceGenerator.getHeaders(context), 3).execute().body();
        db.child("users").child("3").child("credentials").setValue(UserFirebase.Create(ana, "token-ana"));
        HashMap<String, String> rep = new HashMap<>();
        // push().getKey() makes a new unique key. The same key is stored under both users, so both
        // sides point at one shared conversation node.
        rep.put("location", db.push().getKey());
        db.child("users").child("3").child("conversations").child("2").setValue(rep);
        db.child("users").child("2").child("conversations").child("3").setValue(rep);
        MessageFirebase mf = new MessageFirebase();
        mf.fromId = "3";
        mf.toId = "2";
        // The date is stored in seconds, not milliseconds.
        mf.date = System.currentTimeMillis() / 1000;
        mf.text = "Oi, João! Gostou da palestra?";
        Firebase conversation = db.child("conversations").child(rep.get("location"));
        conversation.push().setValue(mf);

        ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class, chatWith("3")).setup();
        ChatActivity chat = chatScreen.get();
        RecyclerView messages = chat.findViewById(R.id.rv_mensagens);
        // Firebase data arrives asynchronously, so the test waits for the text instead of
        // asserting right after setup.
        waitFor(() -> texts(messages).contains("Oi, João! Gostou da palestra?"));
        assertEquals("Ana Souza", chat.getTitle().toString());

        ((EditText) chat.findViewById(R.id.tb_mensagem)).setText("Gostei muito!");
        chat.findViewById(R.id.bt_enviar).performClick();
        waitFor(() -> texts(messages).contains("Gostei muito!"));
        // A one-element array lets the anonymous listener pass its result out, because captured
        // locals must be effectively final.
        MessageFirebase[] sent = new MessageFirebase[1];
        conversation.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Children come in key order, and push keys sort by creation time. The last
                // assignment therefore leaves the newest message, which is the reply just sent.
                for (DataSnapshot m : snapshot.getChildren())
                    sent[0] = m.getValue(MessageFirebase.class);
            }

            @Override
            public void onCancelled(FirebaseError error) {
            }
        });
        waitFor(() -> sent[0] != null);
        assertEquals("Gostei muito!", sent[0].text);
        assertEquals("2", sent[0].fromId);
        // A toToken equal to the token written for user 3 shows that the sender looked up the
        // recipient's credentials before writing.
        assertEquals("token-ana", sent[0].toToken);

        ActivityController<ContatosActivity> listScreen = Robolectric.buildActivity(ContatosActivity.class).setup();
        ContatosActivity list = listScreen.get();
        RecyclerView users = list.findViewById(R.id.rv_users);
        // The list shows the latest message text for each contact, so it first waits for the reply
        // sent above.
        waitFor(() -> texts(users).contains("Gostei muito!"));
        mf.text = "Até amanhã!";
        conversation.push().setValue(mf);
        waitFor(() -> texts(users).contains("Até amanhã!"));
        // Two more messages in the same conversation still leave one row, because rows are per
        // contact, not per message.
        assertEquals(1, users.getAdapter().getItemCount());
        assertTrue(texts(users).contains("Ana Souza"));
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row opens the chat with that contact's id.
        assertEquals("3", shadowOf(list).getNextStartedActivity().getStringExtra("UsuarioId"));

        // Screens left stop listening: a new message reaches only the chat opened again.
        chatScreen.pause().stop().destroy();
        listScreen.pause().stop().destroy();
        // The count is taken from the destroyed screen before the new message is sent. A later
        // increase would mean its listener was still attached.
        int shown = messages.getAdapter().getItemCount();
        RecyclerView again = Robolectric.buildActivity(ChatActivity.class, chatWith("3")).setup().get().findViewById(R.id.rv_mensagens);
        mf.text = "Tchau!";
        conversation.push().setValue(mf);
        waitFor(() -> texts(again).contains("Tchau!"));
        assertEquals(shown, messages.getAdapter().getItemCount());
        // The destroyed list's adapter still holds "Até amanhã!" and not "Tchau!", which is the
        // same check for the contacts listener.
        assertEquals("Até amanhã!", ((ContatosAdapter) users.getAdapter()).mList.get(0).lastMessage.text);
    }

    @Test
    public void chatWithoutIdOrCredentialsCloses() throws Exception {
        signIn("joao@exemplo.com.br");
        // Without the extra, the screen shows a toast and finishes during setup, so no wait is
        // needed.
        ChatActivity noId = Robolectric.buildActivity(ChatActivity.class).setup().get();
        assertTrue(noId.isFinishing());
        assertEquals("Usuário não encontrado.", ShadowToast.getTextOfLatestToast());

        ChatActivity noCredentials = Robolectric.buildActivity(ChatActivity.class, chatWith("4")).setup().get();
        // No credentials were written for user 4. The screen finishes only after the asynchronous
        // lookup returns, hence the wait.
        waitFor(noCredentials::isFinishing);
    }
}
