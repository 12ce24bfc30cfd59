/*
 * Lists users page by page and filters them by a name search. onCreateView sets up an empty
 * adapter and loads the first page. Each scroll that brings the last row into view asks NextPage
 * for the next page, whose rows are appended to the adapter. Submitting a query in the menu's
 * SearchView resets page, stores the name, clears the adapter and loads again. page, name,
 * isLoading and mCall are shared by the scroll listener, the search and the callbacks: isLoading
 * keeps scrolling from starting a second load while one runs, and mCall lets late answers from
 * older requests be ignored.
 */
package br.com.beltebex.project.TabFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.beltebex.project.API.Usuario_API;
import br.com.beltebex.project.Activity.UsuarioActivity;
import br.com.beltebex.project.Adapter.UsuarioAdapter;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Usuarios_tab_Fragment extends Fragment implements AdapterOnClickListener, SearchView.OnQueryTextListener {

    private View mView;
    private UsuarioAdapter mAdapter;
    private RecyclerView mRecycler;
    private List<Usuario> mList;
    private RecyclerView.OnScrollListener scrollListener;
    /** The latest page request; an answer to an earlier one (of a previous search) is dropped. */
    private Call<List<Usuario>> mCall;

    /**
     * True from the moment NextPage sends a request until that same request answers or fails.
     */
    private boolean isLoading = false;
    /**
     * Last page requested; 0 means none yet, so the next request asks for page 1.
     */
    private int page = 0;
    /**
     * Name filter sent with every page request; empty until the first search.
     */
    private String name = "";

    public Usuarios_tab_Fragment() {
        // Required empty public constructor
    }

    public static Usuarios_tab_Fragment newInstance() {
        Usuarios_tab_Fragment fragment = new Usuarios_tab_Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The SearchView of the action_search item reports submitted queries to this fragment.
        inflater.inflate(R.menu.menu_main, menu);
        ((SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search))).setOnQueryTextListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tab_usuarios_fragment, container, false);
        mList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) mRecycler.getLayoutManager();

                // Loads more when the last adapter row is visible and no load is running. With 20
                // rows, a last visible position of 19 gives 19 + 1 == 20, so NextPage runs. At
                // position 15 nothing happens.
                if(!isLoading && (mAdapter.getItemCount() == lm.findLastVisibleItemPosition() + 1)) {
                    NextPage();
                }
            }
        };

        mRecycler = (RecyclerView) mView.findViewById(R.id.rv_users);
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setOnScrollListener(scrollListener);

        // The adapter starts with mList; the scroll check counts the adapter's rows, since
        // clearList gives the adapter a new list on each search.
        mAdapter  = new UsuarioAdapter(getActivity(), mList);
        mAdapter.setmAdapterOnClickListener(this);
        mRecycler.setAdapter(mAdapter);


        // The first page is requested while the view is built, with the empty name.
        NextPage();
        return mView;
    }

    /**
     * page is incremented before the request, so the first call asks for page 1. On failure the
     * page is rolled back, and the next scroll asks for it again.
     */
    private void NextPage(){

        Usuario_API api = ServiceGenerator.retrofit().create(Usuario_API.class);

        page++;
        isLoading = true;

        // The request is stored before being enqueued, so its callbacks can check whether it is
        // still the latest.
        mCall = api.GetUsers(ServiceGenerator.getHeaders(getActivity()), page, name);
        mCall.enqueue(new Callback<List<Usuario>>() {
            @Override
            public void onResponse(Call<List<Usuario>> call, Response<List<Usuario>> response) {
                // A stale answer returns before touching page or isLoading, so the state of the
                // newer request is kept.
                if(call != mCall)
                    return;

                if(response.isSuccessful()) {

                    // A null or empty page sets the adapter's own isLoading to false before the
                    // body is passed to addList.
                    if(response.body() == null || response.body().isEmpty()){
                        mAdapter.isLoading = false;
                    }
                    mAdapter.addList(response.body());
                }
                else
                    page--;
                // Cleared in both cases, so the next scroll to the end can start another load.
                isLoading = false;
            }

            @Override
            public void onFailure(Call<List<Usuario>> call, Throwable t) {
                if(call != mCall)
                    return;

                // After the user has left the screen there is no context to show the toast in.
                if(getContext() != null)
                    Toast.makeText(getContext(), "Tente novamente", Toast.LENGTH_LONG).show();
                page--;
                isLoading = false;
            }
        });
    }
    /**
     * A tap on tv_action flips the user's local flags before the server call: a friend or a
     * pending request is cleared and RecusarSolicitacao is sent with match_id, while anyone else
     * becomes requested through SolicitarAmizade. setContextActionButton then redraws the button
     * from the new flags. Any other view opens UsuarioActivity with the whole Usuario as an extra.
     */
    @Override
    public void onAdapterOnClickListener(View view, int position){

        Usuario usuario = mAdapter.getUsuario(position);

        if( view.getId() ==  R.id.tv_action){
            if ( usuario.Amigos){
                usuario.Amigos = false;
                Usuario.RecusarSolicitacao(getActivity(), usuario.match_id);
            } else if ( usuario.Solicitado){
                usuario.Solicitado = false;
                Usuario.RecusarSolicitacao(getActivity(), usuario.match_id);
            } else {
                usuario.Solicitado = true;
                usuario.SolicitarAmizade(getActivity());
            }
            mAdapter.setContextActionButton(usuario, (TextView) view);
        } else {
            Intent intent = new Intent(getActivity(), UsuarioActivity.class);
            intent.putExtra("usuario", usuario);
            startActivity(intent);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String name) {
        // Back to 0 so that NextPage asks for page 1 of the new name. Its new request replaces
        // mCall, so an answer still pending for the old search is ignored.
        page = 0;
        this.name = name;
        mAdapter.clearList();
        NextPage();
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone does not search; only a submitted query does.
        return false;
    }


}
