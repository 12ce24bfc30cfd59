/*
 * Shows the signed-in user's accepted contacts in a vertical list and opens a tapped contact's
 * profile. onCreateView inflates the layout, prepares the RecyclerView and sends one request for
 * the accepted matches. The response callback builds the adapter and registers this fragment as
 * its click listener, which is how taps reach onAdapterOnClickListener. mAdapter exists only after
 * a successful response, so the list has no adapter until then.
 */
package br.com.beltebex.project.TabFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.beltebex.project.API.Solicitacao_API;
import br.com.beltebex.project.Activity.UsuarioActivity;
import br.com.beltebex.project.Adapter.AmigoAdapter;
import br.com.beltebex.project.Classes.Solicitacao;
import br.com.beltebex.project.Fragments.MainFragment;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tab listing the accepted contacts, loaded once per view creation with no paging.
 */
public class Amigos_tab_Fragment extends MainFragment implements AdapterOnClickListener {

    private RecyclerView mRecycler;
    private AmigoAdapter mAdapter;

    public Amigos_tab_Fragment() {
        // Required empty public constructor
    }

    public static Amigos_tab_Fragment newInstance() {
        return new Amigos_tab_Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_usuarios_fragment, container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        mRecycler = (RecyclerView) view.findViewById(R.id.rv_users);
        // The adapter's content never changes the RecyclerView's own size, so it can skip relayout
        // when items change.
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(layoutManager);

        // The headers carry the stored sign-in, so the server answers for the signed-in user.
        Solicitacao_API api = ServiceGenerator.retrofit().create(Solicitacao_API.class);
        // A failure is ignored and the list stays empty.
        api.GetMatchesAccepted(ServiceGenerator.getHeaders(getActivity()), true).enqueue(new Callback<List<Solicitacao>>() {
            @Override
            public void onResponse(Call<List<Solicitacao>> call, Response<List<Solicitacao>> response) {
                // The response can arrive after the view is destroyed, and then mRecycler belongs
                // to a discarded view. Without this check the list would be set on it.
                if (validarIsVisivel() && response.isSuccessful()) {
                    // Each recreated view gets a fresh adapter built on the body as returned.
                    mAdapter = new AmigoAdapter(getActivity(), response.body());
                    mAdapter.setmAdapterOnClickListener(Amigos_tab_Fragment.this);
                    mRecycler.setAdapter(mAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<Solicitacao>> call, Throwable t) {
            }
        });

        return view;
    }

    /**
     * A tap on a contact opens that user's profile by id.
     */
    @Override
    public void onAdapterOnClickListener(View view, int position) {
        // The position indexes the adapter's list. Only the requester's Id is passed on, and the
        // profile screen looks the user up by it.
        Solicitacao solicitacao = mAdapter.getSolicitacao(position);
        Intent intent = new Intent(getActivity(), UsuarioActivity.class);
        intent.putExtra(UsuarioActivity.usuarioId, solicitacao.Solicitante.Id);
        startActivity(intent);
    }
}
