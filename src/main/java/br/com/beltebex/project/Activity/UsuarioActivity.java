/*
 * Shows one user's profile screen. onCreate gets the user either as a serialized extra or by
 * fetching it by id from the REST service, and only after that does printUserInfo fill the header
 * and wire the buttons. Two text labels act as tabs: replaceFragment fades a new fragment into the
 * content area, and the chosen label turns white while the other is dimmed. The friend-request
 * button follows the user's Amigos and Solicitado flags, and the chat button opens ChatActivity.
 * Every method that reads mUsuario needs it to be set first.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.beltebex.project.API.Usuario_API;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.R;
import br.com.beltebex.project.TabFragment.Perfil_tab_feed;
import br.com.beltebex.project.TabFragment.Perfil_tab_informacoes;
import br.com.beltebex.project.Utils.ErrorUtils;
import br.com.beltebex.project.Utils.ImageUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsuarioActivity extends BaseActivity {

    /**
     * Friend-request and chat buttons are looked up only in printUserInfo, so they stay null until
     * a user has loaded.
     */
    private FrameLayout bt_adicionar,
            bt_chat;
    /**
     * The profile being shown. It is set from the intent extra or from the response body, and
     * every click handler reads it later.
     */
    private Usuario mUsuario;
    private int mUsuarioId;
    /**
     * Intent extra keys: usuarioS carries a whole serialized Usuario, and usuarioId carries only
     * its numeric id for a server lookup.
     */
    public final static String usuarioS = "usuario";
    public final static String usuarioId = "usuarioId";
    /**
     * The tab labels' text colour shows which fragment is on screen: white for the active one,
     * whiteHint for the other.
     */
    private TextView bt_feed, bt_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_pessoa);


        // The progress bar stays up until a user is in hand or the request for it fails.
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

        // A full user object takes priority over an id, so the screen renders at once without a
        // network call.
        if (getIntent().getSerializableExtra(usuarioS) != null) {
            mUsuario = (Usuario) getIntent().getSerializableExtra(usuarioS);
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            printUserInfo();
        } else if (getIntent().getIntExtra(usuarioId, 0) > 0) {
            // This branch runs only for a positive id. getIntExtra returns 0 when the extra is
            // missing, so an absent or zero id falls to the final branch, which closes the screen.
            mUsuarioId = getIntent().getIntExtra(usuarioId, 0);
            // The request runs asynchronously and its callbacks fire later; only a successful
            // response leads to printUserInfo.
            ServiceGenerator.retrofit(Usuario.class).create(Usuario_API.class).GetUserById(ServiceGenerator.getHeaders(this), mUsuarioId)
                    .enqueue(new Callback<Usuario>() {
                        @Override
                        public void onResponse(Call<Usuario> call, Response<Usuario> response) {

                            // The body is stored before the success check; a failed response
                            // hides the spinner and shows the server's error instead.
                            mUsuario = response.body();
                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                printUserInfo();
                            } else {
                                // ErrorUtils parses the failed response into an error object, and
                                // its message is shown to the user.
                                Toast.makeText(getApplicationContext(), ErrorUtils.parseError(response).getError(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Usuario> call, Throwable t) {
                            // On a network failure no user is ever set, so the buttons stay
                            // unwired and only the spinner is cleared.
                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Não foi possivel conectar-se ao servidor", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else
            finish();

    }

    /**
     * Fills the header (name, company, avatar), opens the information tab by default and wires
     * every button. It needs a non-null mUsuario, and it attaches fresh listeners each time it
     * runs.
     */
    private void printUserInfo() {
        setTitle(mUsuario.Nome);
        final RoundedImageView iv_perfil = (RoundedImageView) findViewById(R.id.iv_perfil);
        final TextView tv_title = (TextView) findViewById(R.id.tv_title);
        final TextView tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);

        bt_adicionar = (FrameLayout) findViewById(R.id.bt_addAmigo);
        bt_chat = (FrameLayout) findViewById(R.id.bt_chat);
        bt_feed = (TextView) findViewById(R.id.bt_feed);
        bt_about = (TextView) findViewById(R.id.bt_about);

        // The screen starts on the information tab, with the same colours the bt_about handler
        // sets.
        bt_about.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        bt_feed.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.whiteHint));
        Perfil_tab_informacoes perfil_tab_informacoes = Perfil_tab_informacoes.newInstance(mUsuario);
        replaceFragment(perfil_tab_informacoes);

        // The add button has three states. Already friends hides it. A pending request shows the
        // waiting icon and gets no click handler. Otherwise a click switches the icon to pending
        // at once and then sends the request.
        if (mUsuario.Amigos)
            bt_adicionar.setVisibility(View.GONE);
        else if (mUsuario.Solicitado)
            setIconSolicitacao();
        else {
            bt_adicionar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIconSolicitacao();
                    mUsuario.SolicitarAmizade(UsuarioActivity.this);
                }
            });
        }

        tv_title.setText(mUsuario.Nome);
        // A null or empty company hides the subtitle line instead of leaving a blank gap.
        if (mUsuario.Empresa != null && !mUsuario.Empresa.isEmpty())
            tv_sub_title.setText(mUsuario.Empresa);
        else
            tv_sub_title.setVisibility(View.GONE);


        ImageUtils.LoadImageByUrl(this, mUsuario.Avatar, iv_perfil);

        bt_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IniciaChat();
            }
        });

        iv_perfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePostActivity.launch(UsuarioActivity.this, iv_perfil, mUsuario.Avatar);
            }
        });

        bt_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_about.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.whiteHint));
                bt_feed.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                // Each tap builds a new feed fragment from a fresh ArrayList copy of Postagens, so
                // the fragment does not hold the user's own list.
                Perfil_tab_feed perfil_tab_feed = Perfil_tab_feed.newInstance(new ArrayList<>(mUsuario.Postagens), false, false);
                replaceFragment(perfil_tab_feed);
            }
        });

        bt_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bt_about.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                bt_feed.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.whiteHint));
                Perfil_tab_informacoes perfil_tab_informacoes = Perfil_tab_informacoes.newInstance(mUsuario);
                replaceFragment(perfil_tab_informacoes);
            }
        });

    }

    /**
     * Opens the chat with this user, passing the numeric id as a String under the key UsuarioId.
     */
    private void IniciaChat() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("UsuarioId", String.valueOf(mUsuario.Id));
        startActivity(intent);
    }

    /**
     * Swaps the add-friend icon for the pending-request drawable; the click listener is left
     * untouched.
     */
    private void setIconSolicitacao() {
        ((ImageView) findViewById(R.id.ic_solicitacao)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_query_builder_black_36dp));
    }

    /**
     * Replaces whatever fragment is in layout_fragment, with a fade. commit schedules the change
     * instead of applying it immediately.
     */
    protected void replaceFragment(Fragment nextFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(R.id.layout_fragment, nextFragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_usuario;
    }
}
