/*
 * Runs a one-to-one chat in a Firebase database with the user whose id arrives in the UsuarioId
 * extra. getUsuario loads that user's credentials, makeChat sets up the message list, and
 * IniciaMonitoramento finds or creates the conversation key shared by both users before
 * registering this activity as child listener and enabling the send button. Each step starts only
 * from the previous step's callback, so toUser and its conversation are set before onClick or
 * onChildAdded can use them. Sent messages are pushed under the conversation node and reach the
 * list through onChildAdded, the same path as incoming ones.
 */
package br.com.beltebex.project.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.beltebex.project.Adapter.ChatAdapter;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.POJO.MessageFirebase;
import br.com.beltebex.project.POJO.UserFirebase;
import br.com.beltebex.project.R;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ChatActivity extends BaseActivity implements ChildEventListener, View.OnClickListener {

    private Firebase mFirebase;
    /**
     * The adapter is built on this list, and onChildAdded scrolls using its size.
     */
    private List<MessageFirebase> mMessages;
    private RecyclerView mRecycler;
    private ChatAdapter mAdapter;
    private Usuario mUsuarioAutenticado;

    /**
     * Filled from the credentials read; its id is set from toUserId and its conversation from the
     * conversations lookup.
     */
    private UserFirebase toUser;
    private String toUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard stays hidden when the window first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);

        Firebase.setAndroidContext(this);

        // Put by AppBaseActivity.openChatModerator; a null or empty value closes the screen after
        // a toast.
        toUserId    = getIntent().getStringExtra("UsuarioId");
        mUsuarioAutenticado = Authentication.getAuthenticated(this);

        //Cria a referencia Raiz do Firebase
        mFirebase = new Firebase("https://YOUR-FIREBASE-APP.firebaseio.com/");

        if(toUserId != null && !toUserId.isEmpty()) {
            getUsuario();
        }else{
            Toast.makeText(getApplicationContext(),"Usu\u00e1rio n\u00e3o encontrado.",Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void getUsuario(){
        //Efetua uma leitura única das credenciais do usuario
        mFirebase.child(String.valueOf(1)).child("users").child(toUserId).child("credentials").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing credentials node closes the screen without any message.
                if(dataSnapshot.getValue() != null) {
                    toUser = dataSnapshot.getValue(UserFirebase.class);
                    // Set from the extra because the later paths and every outgoing message use
                    // toUser.id.
                    toUser.id = toUserId;
                    makeChat();
                }else{
                    finish();
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(getApplicationContext(),"N\u00e3o foi poss\u00edvel carregar a conversa.",Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    private void makeChat(){

        setTitle(toUser.username);

        mMessages  = new ArrayList<>();
        mAdapter   = new ChatAdapter(getBaseContext(), mMessages, toUser.photo);
        LinearLayoutManager mLayout= new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        mRecycler = (RecyclerView) findViewById(R.id.rv_mensagens);

        mRecycler.setLayoutManager(mLayout);
        // Fixed size only means item changes do not resize the RecyclerView itself.
        mRecycler.setHasFixedSize(true);
        mRecycler.setAdapter(mAdapter);

        IniciaMonitoramento();
    }

    private void IniciaMonitoramento(){

        //Verifica se existe uma conversa onde o Id é do usuario atual, e o Id para é do usuario enviado em Bundle
        mFirebase.child(String.valueOf(1)).child("users").child(String.valueOf(mUsuarioAutenticado.Id)).child("conversations").child(toUser.id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    //Se o chat existir apenas recebe o location (id da conversa)
                    HashMap<String,String> rep = dataSnapshot.getValue(HashMap.class);
                    // An existing entry is reused, so both users keep reading and writing the same
                    // conversation.
                    toUser.conversation = rep.get("location");
                }else{
                    //Se não existir uma conversa cria duas conversas (publicas para consulta), para cada um dos usuarios
                    HashMap<String,String> rep = new HashMap<>();
                    // push().getKey() only generates a new unique key without writing; the same
                    // map is then stored under both users so each side finds this conversation.
                    rep.put("location",mFirebase.push().getKey());
                    mFirebase.child(String.valueOf(1)).child("users").child(String.valueOf(mUsuarioAutenticado.Id)).child("conversations").child(toUser.id).setValue(rep);
                    mFirebase.child(String.valueOf(1)).child("users").child(toUser.id).child("conversations").child(String.valueOf(mUsuarioAutenticado.Id)).setValue(rep);

                    toUser.conversation = rep.get("location");
                }

                //Atende às mudanças que ocorrerem no /conversations/idDaConversa/
                mFirebase.child(String.valueOf(1)).child("conversations").child(toUser.conversation).addChildEventListener(ChatActivity.this);

                //Monitora o click do botão
                ImageView bt_send = (ImageView) findViewById(R.id.bt_enviar);
                // The button is wired only at this point, so no send can happen before the
                // conversation key exists.
                bt_send.setOnClickListener(ChatActivity.this);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(getApplicationContext(),"N\u00e3o foi poss\u00edvel carregar a conversa.",Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the messages listener that IniciaMonitoramento started, if it got that far.
        if (toUser != null && toUser.conversation != null)
            mFirebase.child(String.valueOf(1)).child("conversations").child(toUser.conversation).removeEventListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the screen, and the call still falls through to super.
        if(id == android.R.id.home){ finish(); }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        EditText tb = (EditText) findViewById(R.id.tb_mensagem);
        // Whitespace-only input is ignored; for example three spaces trim to length 0 and nothing
        // is sent.
        if(isEmpty(tb))
            return;

        String texto = tb.getText().toString();

        //Cria um objeto MessageFirebase para enviar ao banco de dados do Firebase
        MessageFirebase mf = new MessageFirebase();
        mf.fromId   = String.valueOf(mUsuarioAutenticado.Id);
        mf.fromName = mUsuarioAutenticado.Nome;
        mf.fromToken= FirebaseInstanceId.getInstance().getToken();
        mf.toId     = this.toUser.id;
        mf.toToken  = this.toUser.token;
        mf.read     = false;
        // Milliseconds divided by 1000 with integer division, so 12,345 ms is stored as 12.
        mf.date     = Calendar.getInstance().getTime().getTime()/1000; //Hora do envio do sistema, em segundos
        mf.type     = "text";
        mf.text     = texto;

        //Envia o objeto para o firebase (dentro da conversa atual)
        mFirebase.child(String.valueOf(1)).child("conversations").child(this.toUser.conversation).push().setValue(mf);

        //Limpa o EditText
        tb.setText("");
    }

    private boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        if(dataSnapshot.exists()) {
            MessageFirebase mensagem = dataSnapshot.getValue(MessageFirebase.class);
            mAdapter.addMensagem(mensagem);
            // Scrolls to the last index once the adapter holds the new message, so the newest
            // message stays in view.
            mRecycler.scrollToPosition(mMessages.size() - 1);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_chat;
    }

    /////// Não serão necessarios os recursos abaixo //////////////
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
}
