/*
 * Shows a paged, sectioned list of agenda entries fetched from the server for one category id and
 * search text, and lets the user open an entry or mark it as a favourite. When the view is
 * created, onRefresh loads page 1 into the shared map mList and builds a new adapter with one
 * AgendaSection per map key. When the list is scrolled to its last row, onNextPage fetches the
 * next page and merges it into mList and the current adapter. The page counter and isLoading are
 * shared by the scroll listener and the request callbacks, so only one next-page request runs at a
 * time. Submitting a search from the options menu replaces the search text and reloads from page
 * 1.
 */
package br.com.beltebex.project.Fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.beltebex.project.API.Agenda_API;
import br.com.beltebex.project.Activity.AgendaActivity;
import br.com.beltebex.project.Classes.Agenda;
import br.com.beltebex.project.Interface.SectionOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Section.AgendaSection;
import br.com.beltebex.project.Utils.ServiceGenerator;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener of every section it creates and as the query listener of the menu's
 * search view.
 */
public class AgendaFragment extends MainFragment implements SectionOnClickListener, SearchView.OnQueryTextListener {
    private View rootView;

    private RecyclerView mRecycle;
    /**
     * Replaced by a new instance on each successful refresh; onNextPage adds sections to whichever
     * adapter is current.
     */
    private SectionedRecyclerViewAdapter mAdapter;
    /**
     * Every loaded page merged together, keyed by the name each AgendaSection gets as its section;
     * its key order matches the adapter's section order.
     */
    private LinkedHashMap<String, List<Agenda>> mList;

    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Sent with every request; a value of 0 turns off paging in onNextPage.
     */
    private int categoryId;
    /**
     * True while a next-page request is in flight; the scroll listener starts no new load while it
     * is set.
     */
    private boolean isLoading = false;
    /**
     * Page number of the last page requested, starting at 1; onRefresh resets it and onNextPage
     * advances it.
     */
    private int page = 1;
    /**
     * Search text sent with every request, replaced on each submitted query.
     */
    private String search = "";

    /**
     * Both values are stored straight into fields and are read by every request the fragment
     * makes.
     */
    public static AgendaFragment newInstance(int categoryId, String search) {
        AgendaFragment fragment = new AgendaFragment();

        fragment.categoryId = categoryId;
        fragment.search = search;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu, and the search view would
        // get no listener.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_usuarios_fragment, container, false);

        mRecycle = rootView.findViewById(R.id.rv_users);
        // Lets RecyclerView skip resizing itself when adapter contents change.
        mRecycle.setHasFixedSize(true);

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) mRecycle.getLayoutManager());

                // one header per section plus all its items
                int size = mList.size();
                for (List<Agenda> list : mList.values()) {
                    size += list.size();
                }

                // Loads only when the last row on screen is the final row. With two sections of 3
                // and 4 entries, size is 2 + 3 + 4 = 9, and the load fires once
                // findLastVisibleItemPosition returns 8.
                if (!isLoading && size == (linearLayoutManager.findLastVisibleItemPosition() + 1)) {
                    onNextPage();
                }
            }
        };

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycle.setLayoutManager(mLayoutManager);
        mRecycle.setOnScrollListener(scrollListener);

        // The first page loads each time the view is created.
        onRefresh();

        return rootView;
    }

    private void onRefresh() {
        ShowProgressBar();
        // Reset before the request so that the next scroll to the end asks for page 2.
        this.page = 1;

        Agenda_API api = ServiceGenerator.retrofit(Agenda.class).create(Agenda_API.class);
        Call<LinkedHashMap<String, List<Agenda>>> call = api.GetAllAgenda(ServiceGenerator.getHeaders(getActivity()), categoryId, page, search);
        call.enqueue(new Callback<LinkedHashMap<String, List<Agenda>>>() {
            @Override
            public void onResponse(Call<LinkedHashMap<String, List<Agenda>>> call, Response<LinkedHashMap<String, List<Agenda>>> response) {
                if (response.isSuccessful()) {
                    // A new adapter, so sections from an earlier search or earlier pages do not
                    // remain after setAdapter replaces the old one.
                    mAdapter = new SectionedRecyclerViewAdapter();
                    mList = response.body();
                    // An empty map skips the loop, and setAdapter below installs an empty adapter,
                    // which clears the list on screen.
                    if (mList.size() > 0) {
                        //ADD TO ADAPTER AS CATEGORY/SECTION
                        for (Map.Entry<String, List<Agenda>> entry : mList.entrySet()) {
                            String section = entry.getKey();
                            List<Agenda> list = entry.getValue();

                            // One section per key, in the map's iteration order, each drawn with a
                            // header layout and an item layout.
                            AgendaSection adapter = new AgendaSection(getActivity(), section, list, R.layout.section_header, R.layout.item_agenda);
                            // Routes taps inside the section to onAdapterOnClickListener in this
                            // fragment.
                            adapter.setmAdapterOnClickListener(AgendaFragment.this);
                            mAdapter.addSection(adapter);
                        }
                    }
                    // When the status is not successful, this block is skipped and the old adapter
                    // and mList stay in place.
                    mRecycle.setAdapter(mAdapter);
                }
                // The progress bar is hidden whether or not the reply was successful.
                HiddenProgressBar();
            }

            @Override
            public void onFailure(Call<LinkedHashMap<String, List<Agenda>>> call, Throwable t) {
                HiddenProgressBar();
            }
        });
    }

    private void onNextPage() {
        // With categoryId 0 only the first page is ever shown.
        if (categoryId == 0) {
            return;
        }

        Agenda_API api = ServiceGenerator.retrofit(Agenda.class).create(Agenda_API.class);
        // The page number advances before the call and goes back when it fails, so a failed page
        // is asked for again on the next scroll.
        page++;
        // Set before enqueue so that scroll events arriving before the reply do not start a second
        // request.
        isLoading = true;
        Call<LinkedHashMap<String, List<Agenda>>> call = api.GetAllAgenda(ServiceGenerator.getHeaders(getActivity()), categoryId, page, search);
        call.enqueue(new Callback<LinkedHashMap<String, List<Agenda>>>() {
            @Override
            public void onResponse(Call<LinkedHashMap<String, List<Agenda>>> call, Response<LinkedHashMap<String, List<Agenda>>> response) {
                if (response.isSuccessful()) {
                    LinkedHashMap<String, List<Agenda>> list = response.body();
                    // An empty page changes neither mList nor the adapter, and page keeps its
                    // increased value. After an empty page 3, the next scroll to the end asks for
                    // page 4.
                    if (list.size() > 0) {
                        //ADD TO ADAPTER AS CATEGORY/SECTION
                        for (Map.Entry<String, List<Agenda>> entry : list.entrySet()) {
                            // For a key already loaded, the new entries are appended to the list
                            // already in mList, and no section is added.
                            if (mList.containsKey(entry.getKey())) {
                                mList.get(entry.getKey()).addAll(entry.getValue());
                            } else {
                                // A new key goes to the end of the LinkedHashMap, and its section
                                // goes after the existing ones, so the map order and the adapter
                                // order stay in step for the row count in onScrolled.
                                mList.put(entry.getKey(), entry.getValue());
                                AgendaSection adapter = new AgendaSection(getActivity(), entry.getKey(), entry.getValue(), R.layout.section_header, R.layout.item_agenda);
                                adapter.setmAdapterOnClickListener(AgendaFragment.this);
                                mAdapter.addSection(adapter);
                            }
                        }
                        // Redraws the whole list, because entries may have been added to several
                        // sections.
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An unsuccessful status undoes the page increment, just as onFailure does.
                    page--;
                }
                // Cleared after every reply so that the next scroll to the end can load again.
                isLoading = false;
            }

            @Override
            public void onFailure(Call<LinkedHashMap<String, List<Agenda>>> call, Throwable t) {
                page--;
                isLoading = false;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The SearchView is the action view of the action_search item in menu_main, and this
        // fragment becomes its query listener.
        inflater.inflate(R.menu.menu_main, menu);
        ((SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search))).setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        search = query;

        // Reloads from page 1 with the new text.
        onRefresh();

        // Returning false lets the SearchView carry out its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone does not filter; only a submitted query reloads the list.
        return false;
    }

    @Override
    public void onAdapterOnClickListener(View view, int position, Object obj) {
        // The object bound to the tapped row is expected to be an Agenda; a null object is
        // ignored.
        final Agenda item = ((Agenda) obj);
        if (item != null) {
            // A tap on the favourite icon toggles the flag; a tap on any other view opens the
            // entry.
            if (view.getId() == R.id.img_favorite) {
                Agenda_API api = ServiceGenerator.retrofit().create(Agenda_API.class);
                ImageView img = ((ImageView) view);
                // The flag and icon change before the server call; a call that cannot reach the
                // server sets them back.
                if (item.Favorito) {
                    //REMOVE FAVORITO
                    item.Favorito = false;
                    RemoveFavorito(api, item);

                    // A gray tint shows the entry as no longer a favourite.
                    img.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray7373));
                } else {
                    //ADD FAVORITO
                    item.Favorito = true;
                    // Redraws the tapped row so it reflects the new flag.
                    mAdapter.notifyItemChanged(position);
                    AddFavorito(api, item);

                    // The accent tint shows the entry as a favourite.
                    img.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                }
            } else {
                // Opens the detail screen for the tapped entry.
                AgendaActivity.launch(getActivity(), item);
            }
        }
    }

    /**
     * The reply is not acted on; a failure takes the favourite back.
     */
    private void AddFavorito(Agenda_API api, final Agenda item) {
        Call<Agenda> call = api.AddFavorite(ServiceGenerator.getHeaders(getActivity()), item.Id);
        call.enqueue(new Callback<Agenda>() {
            @Override
            public void onResponse(Call<Agenda> call, Response<Agenda> response) {
            }

            @Override
            public void onFailure(Call<Agenda> call, Throwable t) {
                item.Favorito = false;
                // Redraws every row, because the callback has no row position to redraw just one.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Like AddFavorito: a failure puts the favourite back.
     */
    private void RemoveFavorito(Agenda_API api, final Agenda item) {
        Call<Agenda> call = api.RemoveFavorite(ServiceGenerator.getHeaders(getActivity()), item.Id);
        call.enqueue(new Callback<Agenda>() {
            @Override
            public void onResponse(Call<Agenda> call, Response<Agenda> response) {
            }

            @Override
            public void onFailure(Call<Agenda> call, Throwable t) {
                item.Favorito = true;
                // As in AddFavorito, every row is redrawn so the list shows the restored flag.
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
