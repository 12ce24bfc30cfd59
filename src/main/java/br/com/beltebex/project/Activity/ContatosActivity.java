/*
 * Lists the users the signed-in user has conversations with, read live from the Firebase realtime
 * database. A listener on the user's conversations node yields a contact id and a location key for
 * each entry. For each one, the contact's credentials are read once, and then a child listener on
 * that conversation adds the contact to the adapter with each message it receives as the last
 * message. Every child listener is kept with its location so that onDestroy can detach it along
 * with the root listener. Tapping a row opens ChatActivity for that contact's id.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.beltebex.project.Adapter.ContatosAdapter;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.POJO.MessageFirebase;
import br.com.beltebex.project.POJO.UserFirebase;
import br.com.beltebex.project.R;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContatosActivity extends AppBaseActivity implements AdapterOnClickListener
{
    private RecyclerView mRecycler;
    private ContatosAdapter mAdapter;
    private List<UserFirebase> mList;

    private Firebase mFirebase;
    private Firebase root;
    /**
     * Maps each message listener to the conversation location it was attached under; onDestroy
     * needs the location to rebuild the reference it detaches from.
     */
    private HashMap<ChildEventListener, String> listenersMensagem = new HashMap<>();
    private ValueEventListener listenerChat;
    private ValueEventListener listenerUser;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_contatos);

        mList = new ArrayList<UserFirebase>();
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler = (RecyclerView) findViewById(R.id.rv_users);
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(llm);
        mAdapter = new ContatosAdapter(this, mList);
        mAdapter.setmAdapterOnClickListener(this);
        mRecycler.setAdapter(mAdapter);

        makeListeners ();

        mFirebase = new Firebase ("https://app-database.example/");
        root = mFirebase.child(String.valueOf(1)).child("users").child(String.valueOf(Authentication.getAuthenticated(this).Id)).child("conversations");
        // Attached only after makeListeners has run, because before that listenerUser is still
        // null.
        root.addValueEventListener(listenerUser);
    }

    private void makeListeners ()
    {
        listenerUser = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Every change under the conversations node runs this loop over all children
                // again, starting new credential reads and message listeners for each.
                if (dataSnapshot.exists())
                {
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        String userId = data.getKey();
                        // Each child is a map whose "location" string names the conversation node
                        // under "1"/conversations.
                        HashMap map =  data.getValue(HashMap.class);
                        String location = (String) map.get("location");
                        getUserFirebaseAndAddList(userId, location);
                    }
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        };
    }

    private void getUserFirebaseAndAddList(String userId, String location)
    {
        // An entry without a key or a location is skipped, with no read or listener started.
        if (userId != null && location != null) {
            listenerChat = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        final UserFirebase user = dataSnapshot.getValue(UserFirebase.class);
                        // The snapshot key is copied into id, which a row click later passes to
                        // ChatActivity.
                        user.id = userId;
                        ChildEventListener listenerMensagem;
                        mFirebase.child(String.valueOf(1)).child("conversations").child(location)
                                .addChildEventListener(listenerMensagem = new ChildEventListener() {
                                    @Override
                                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                        // onChildAdded fires for each message already present when
                                        // the listener is attached and for every later one.
                                        // addUser is therefore called once per message with the
                                        // same user object holding the newest message;
                                        // ContatosAdapter decides how repeats are handled.
                                        if (dataSnapshot.exists()) {
                                            MessageFirebase lastMessage = dataSnapshot.getValue(MessageFirebase.class);
                                            user.lastMessage = lastMessage;
                                            mAdapter.addUser(user);
                                        }
                                    }

                                    @Override
                                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                                    }

                                    @Override
                                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                                    }

                                    @Override
                                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                                    }

                                    @Override
                                    public void onCancelled(FirebaseError firebaseError) {

                                    }
                                });
                        listenersMensagem.put(listenerMensagem, location);
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            };

            // A single-value read fetches the credentials once and leaves no listener on that node
            // to remove.
            mFirebase.child(String.valueOf(1)).child("users").child(userId).child("credentials")
                    .addListenerForSingleValueEvent(listenerChat);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        root.removeEventListener(listenerUser);
        for (ChildEventListener listener : listenersMensagem.keySet())
            mFirebase.child(String.valueOf(1)).child("conversations").child(listenersMensagem.get(listener)).removeEventListener(listener);
    }

    @Override
    public void onAdapterOnClickListener(View v, int position)
    {
        // The position is looked up in the adapter's own list, which is the list the rows display.
        UserFirebase user = mAdapter.mList.get(position);
        Intent i = new Intent(this, ChatActivity.class);
        i.putExtra("UsuarioId", user.id);
        startActivity(i);
    }
}
