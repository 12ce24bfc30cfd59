/*
 * Shows the list returned by Poll_API.getAllExtrasMenu in a vertical RecyclerView and opens
 * WebActivity for a tapped entry. onCreate shows the progress bar, configures the list and
 * enqueues the request. On a successful status, a PollsAdapter is built from the body with this
 * activity as its click listener. The progress bar is hidden after any response or failure.
 */
package br.com.beltebex.project.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.beltebex.project.API.Poll_API;
import br.com.beltebex.project.Adapter.PollsAdapter;
import br.com.beltebex.project.Classes.Poll;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import java.util.List;

import retrofit2.Callback;

public class InfosActivity extends AppBaseActivity
        implements AdapterOnClickListener {
    private RecyclerView mRecycler;
    private List<Poll> mList;
    private PollsAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_list_menu);
        ShowProgressBar();

        RecyclerView.LayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler = findViewById(R.id.rv_polls);
        // Item changes never resize the RecyclerView itself, so it can skip measuring itself again
        // on adapter updates.
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(layout);

        ServiceGenerator.retrofit().create(Poll_API.class)
                .getAllExtrasMenu(ServiceGenerator.getHeaders(this))
                .enqueue(new Callback<List<Poll>>() {
                    @Override
                    public void onResponse(retrofit2.Call<List<Poll>> call, retrofit2.Response<List<Poll>> response) {
                        // Only a successful status attaches the adapter. On an error status the
                        // list stays empty, so no row can be tapped.
                        if (response.isSuccessful()) {
                            mList = response.body();
                            mAdapter = new PollsAdapter(InfosActivity.this, mList);
                            mAdapter.setmAdapterOnClickListener(InfosActivity.this);
                            mRecycler.setAdapter(mAdapter);
                        }
                        HiddenProgressBar();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<List<Poll>> call, Throwable t) {
                        HiddenProgressBar();
                    }
                });
    }

    /**
     * i is the tapped row's position in the adapter's mList, and that entry's Link and Titulo are
     * opened in WebActivity.
     */
    @Override
    public void onAdapterOnClickListener(View view, int i) {
        final Poll poll = mAdapter.mList.get(i);

        WebActivity.startActivity(this, poll.Link, poll.Titulo);
    }
}
