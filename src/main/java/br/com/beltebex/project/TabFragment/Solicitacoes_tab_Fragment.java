/*
 * Lists pending connection requests in a RecyclerView and lets the user accept them, reject them
 * or open the requester's profile. onCreateView starts an asynchronous GetMatches call. A
 * successful answer becomes a new SolicitacaoAdapter with this fragment as its click listener.
 * Clicks come back through onAdapterOnClickListener and are told apart by the clicked view's id.
 * Accepting or rejecting removes the row from the adapter's mListShow at once, without waiting for
 * the server.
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
import br.com.beltebex.project.Adapter.SolicitacaoAdapter;
import br.com.beltebex.project.Classes.Solicitacao;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.Fragments.MainFragment;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Solicitacoes_tab_Fragment extends MainFragment implements AdapterOnClickListener{

    private View mView;
    private RecyclerView mRecycler;
    private SolicitacaoAdapter mAdapter;
    /**
     * Holds this fragment so the anonymous Callback can hand it to the adapter, since inside the
     * Callback "this" is the callback itself.
     */
    private Solicitacoes_tab_Fragment mFragment;
    private List<Solicitacao> mList;

    public Solicitacoes_tab_Fragment() {
        // Required empty public constructor
    }

    public static Solicitacoes_tab_Fragment newInstance() {
        return new  Solicitacoes_tab_Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tab_usuarios_fragment, container, false);
        mFragment = this;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        mRecycler = (RecyclerView) mView.findViewById(R.id.rv_users);
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(layoutManager);

        Solicitacao_API api = ServiceGenerator.retrofit().create(Solicitacao_API.class);
        // The call is asynchronous and the view is returned before it answers, so the list stays
        // without an adapter until onResponse runs. A failed call leaves it that way.
        api.GetMatches(ServiceGenerator.getHeaders(getActivity()), true).enqueue(new Callback<List<Solicitacao>>() {
            @Override
            public void onResponse(Call<List<Solicitacao>> call, Response<List<Solicitacao>> response) {
                // The adapter is built only for a successful answer and only while
                // validarIsVisivel() holds; any other answer is dropped.
                if(validarIsVisivel() && response.isSuccessful()){
                    mList = response.body();
                    mAdapter = new SolicitacaoAdapter(getActivity(), mList);
                    mAdapter.setmAdapterOnClickListener(mFragment);
                    mRecycler.setAdapter(mAdapter);
                }
            }
            @Override
            public void onFailure(Call<List<Solicitacao>> call, Throwable t) {
            }
        });

        return mView;
    }


    /**
     * mAdapter is set here because clicks only arrive through an adapter built in onResponse.
     */
    @Override
    public void onAdapterOnClickListener(View view, int position){
        int id = view.getId();
        Solicitacao solicitacao = mAdapter.getSolicitacao(position);

        // The accept and reject buttons go to their handlers. Any other view id, such as the row
        // itself, opens UsuarioActivity with the requester's id.
        switch (id) {
            case R.id.bt_aceitar:
                AceitarSolicitacao(solicitacao, position);
                break;
            case R.id.bt_recusar:
                RecusarSolicitacao(solicitacao, position);
                break;
            default:
                Intent intent = new Intent(getActivity(), UsuarioActivity.class);
                intent.putExtra("usuarioId", solicitacao.Solicitante.Id);
                startActivity(intent);
        }
    }

    private void RecusarSolicitacao(Solicitacao solicitacao, int position){

        Solicitacao_API api = ServiceGenerator.retrofit().create(Solicitacao_API.class);
        // The answer and any failure are ignored; the row is removed below whatever the server
        // replies.
        api.Reject(ServiceGenerator.getHeaders(getActivity()), solicitacao.Id).enqueue(new Callback<Solicitacao>() {
            @Override
            public void onResponse(Call<Solicitacao> call, Response<Solicitacao> response) {

            }

            @Override
            public void onFailure(Call<Solicitacao> call, Throwable t) {

            }
        });

        // Removing from mListShow and reporting the position lets the rows below shift up by one
        // without rebinding the whole list.
        mAdapter.mListShow.remove(position);
        mAdapter.notifyItemRemoved(position);
    }
    private void AceitarSolicitacao(Solicitacao solicitacao, int position){
        // Acceptance goes through Usuario.AceitarSolicitacao with the request id, and the row is
        // then removed the same way as on reject.
        Usuario.AceitarSolicitacao(getActivity(), solicitacao.Id);
        mAdapter.mListShow.remove(position);
        mAdapter.notifyItemRemoved(position);
    }
}
