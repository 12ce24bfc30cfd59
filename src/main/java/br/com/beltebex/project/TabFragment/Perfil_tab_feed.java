/*
 * Holds the post list passed in the arguments and shows it through PublicacaoAdapter, with one
 * ArrayList shared by the adapter, the paging code and the new-post code. newInstance packs the
 * posts and flags into a Bundle, onCreate unpacks them, and onCreateView wires the post box, the
 * list and, for the feed, a scroll listener that calls NextPage. NextPage and Publicar add to
 * mList inside Retrofit callbacks, which ServiceGenerator posts to the main thread. Both then
 * notify the adapter of the exact range that changed. A tap on a post opens it in
 * PostagemActivity.
 */
package br.com.beltebex.project.TabFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import br.com.beltebex.project.API.Publicacao_API;
import br.com.beltebex.project.Activity.PostagemActivity;
import br.com.beltebex.project.Adapter.PublicacaoAdapter;
import br.com.beltebex.project.Classes.Publicacao;
import br.com.beltebex.project.Fragments.MainFragment;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ErrorUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * List of posts: the event feed (isFeed, paged as the user scrolls) or one user's own posts. With
 * allowFeed a box on top writes a new post.
 */
public class Perfil_tab_feed extends MainFragment implements AdapterOnClickListener {

    private View mView;
    private RecyclerView mRecycler;
    private PublicacaoAdapter mAdapter;
    private EditText et_publicacao;
    private ArrayList<Publicacao> mList;
    private boolean mAllowFeed;
    private boolean mIsFeed;

    /**
     * Stops the scroll listener from sending a second page request while one is still pending.
     */
    private boolean isLoading = false;
    /**
     * The caller already loaded page 1, so the first NextPage asks for page 2.
     */
    private int page = 1;

    public Perfil_tab_feed() {
    }

    public static Perfil_tab_feed newInstance(List<Publicacao> posts, boolean allowFeed, boolean isFeed) {
        Perfil_tab_feed f = new Perfil_tab_feed();
        Bundle bdl = new Bundle();
        // The posts are copied into an ArrayList because putSerializable needs a Serializable and
        // List is not one. Later changes to the caller's list are not seen here.
        bdl.putSerializable("Publicacoes", new ArrayList<>(posts));
        bdl.putBoolean("allowFeed", allowFeed);
        bdl.putBoolean("isFeed", isFeed);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This same list object is handed to the adapter, so posts added to mList are what the
        // adapter shows.
        mList = (ArrayList<Publicacao>) getArguments().getSerializable("Publicacoes");
        mAllowFeed = getArguments().getBoolean("allowFeed");
        mIsFeed = getArguments().getBoolean("isFeed");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tab_fragment_feed, container, false);

        et_publicacao = (EditText) mView.findViewById(R.id.et_publicacao);
        // Without allowFeed the whole new-post row is hidden, so Publicar cannot be reached.
        if (mAllowFeed) {
            mView.findViewById(R.id.bt_publicar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Publicar(et_publicacao.getText().toString());
                }
            });
        } else {
            mView.findViewById(R.id.ll_nova_publicacao).setVisibility(View.GONE);
        }

        // Declared final so the scroll listener below can ask it for the last visible position.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycler = (RecyclerView) mView.findViewById(R.id.rv_publicacoes);
        mRecycler.setLayoutManager(layoutManager);

        mAdapter = new PublicacaoAdapter(getActivity(), mList);
        mAdapter.setmAdapterOnClickListener(this);
        mRecycler.setAdapter(mAdapter);

        if (mIsFeed) {
            mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Fetches the next page when the last post becomes visible, one request at a
                    // time.
                    if (!isLoading && mList.size() == layoutManager.findLastVisibleItemPosition() + 1) {
                        // For example, with 10 posts this runs once findLastVisibleItemPosition
                        // returns 9.
                        NextPage();
                    }
                }
            });
        }

        return mView;
    }

    private void NextPage() {
        // The counter moves before the answer arrives, and both failure paths step it back so the
        // same page number is asked for again.
        page++;
        // Set before enqueue so scroll events that arrive while waiting send nothing.
        isLoading = true;

        // retrofit(Publicacao.class) wraps request bodies under the post root name. Only the page
        // number changes from call to call.
        ServiceGenerator.retrofit(Publicacao.class).create(Publicacao_API.class)
                .GetPosts(ServiceGenerator.getHeaders(getActivity()), page)
                .enqueue(new Callback<List<Publicacao>>() {
                    @Override
                    public void onResponse(Call<List<Publicacao>> call, Response<List<Publicacao>> response) {
                        List<Publicacao> posts = response.body();
                        // body() is read before the success check, and it is null for a failed
                        // response. A successful page that arrives after the view is gone is
                        // dropped and leaves isLoading set.
                        if (validarIsVisivel() && response.isSuccessful() && posts != null && !posts.isEmpty()) {
                            // inicio is the first new index. With 10 posts and a page of 10, rows
                            // 10 to 19 are announced as inserted.
                            int inicio = mList.size();
                            mList.addAll(posts);
                            mAdapter.notifyItemRangeInserted(inicio, posts.size());
                            isLoading = false;
                        }
                        // An empty page is the end of the feed: isLoading stays set, so no
                        // further page is asked for. A failed page is asked for again.
                        else if (!response.isSuccessful()) {
                            page--;
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Publicacao>> call, Throwable t) {
                        // A network failure steps back even when the view is gone, so the next
                        // scroll asks for the same page.
                        page--;
                        isLoading = false;
                    }
                });
    }

    /**
     * Sends a new post and shows the server's copy at the top. Empty text does nothing.
     */
    private void Publicar(String mensagem) {
        // Whitespace-only text is not empty and is sent as it is.
        if (mensagem == null || mensagem.isEmpty())
            return;

        Publicacao publicacao = new Publicacao();
        // Only Mensagem is set. The other fields keep their defaults (0, null, false) and the
        // server fills them in its answer.
        publicacao.Mensagem = mensagem;

        // The progress bar is hidden again only if the fragment is still visible when the answer
        // comes.
        ShowProgressBar();
        // The body goes wrapped as {"post": {...}} because Publicacao carries
        // JsonRootName("post").
        ServiceGenerator.retrofit(Publicacao.class).create(Publicacao_API.class)
                .NewPost(ServiceGenerator.getHeaders(getActivity()), publicacao)
                .enqueue(new Callback<Publicacao>() {
                    @Override
                    public void onResponse(Call<Publicacao> call, Response<Publicacao> response) {
                        if (!validarIsVisivel())
                            return;
                        HiddenProgressBar();
                        if (response.isSuccessful() && response.body() != null) {
                            // Index 0 puts the newest post on top, and notifyItemInserted(0) moves
                            // the other rows down by one.
                            mList.add(0, response.body());
                            mAdapter.notifyItemInserted(0);
                            // Scrolls so the new post is seen even if the user had scrolled down
                            // the list.
                            mRecycler.scrollToPosition(0);
                            // The text is cleared only on success, so a failed post keeps the
                            // typed message for another try.
                            et_publicacao.setText("");
                        } else {
                            // parseError always returns at least one message, a general one when
                            // the body cannot be read.
                            ErrorUtils.parseError(response).ShowErrors(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<Publicacao> call, Throwable t) {
                        if (!validarIsVisivel())
                            return;
                        HiddenProgressBar();
                        Toast.makeText(getActivity(), "Não foi possivel conectar-se ao servidor", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onAdapterOnClickListener(View view, int position) {
        Intent intent = new Intent(getActivity(), PostagemActivity.class);
        // Publicacao implements Serializable, so the whole post goes as an extra and the next
        // screen needs no request for it.
        intent.putExtra("publicacao", mAdapter.getPublicacao(position));
        startActivity(intent);
    }
}
