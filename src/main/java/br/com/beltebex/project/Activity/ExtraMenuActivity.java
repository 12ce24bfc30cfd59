/*
 * Shows the list returned by Poll_API.getAll in a vertical RecyclerView and opens WebActivity for
 * a tapped entry. onCreate shows the progress bar, sets up the list and then enqueues the request.
 * The callback builds a PollsAdapter from the response body, registers this activity as its click
 * listener and attaches it. The progress bar is hidden whether the call succeeds, fails or returns
 * an error status. An error status or a failure leaves the RecyclerView without an adapter, so no
 * rows appear and no clicks follow.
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

public class ExtraMenuActivity extends AppBaseActivity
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
        // Tells the RecyclerView that item changes never alter its own size, so it can skip
        // measuring itself again when the adapter's content changes.
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(layout);

        ServiceGenerator.retrofit().create(Poll_API.class)
                .getAll(ServiceGenerator.getHeaders(this))
                .enqueue(new Callback<List<Poll>>() {
                    @Override
                    public void onResponse(retrofit2.Call<List<Poll>> call, retrofit2.Response<List<Poll>> response) {
                        if (response.isSuccessful()) {
                            mList = response.body();
                            mAdapter = new PollsAdapter(ExtraMenuActivity.this, mList);
                            mAdapter.setmAdapterOnClickListener(ExtraMenuActivity.this);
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
     * Called by PollsAdapter for a tapped row, so it only happens after onResponse has attached an
     * adapter. The position indexes the adapter's mList, and that entry's Link and Titulo are
     * passed to WebActivity.
     */
    @Override
    public void onAdapterOnClickListener(View view, int position) {
        final Poll poll = mAdapter.mList.get(position);

        WebActivity.startActivity(this, poll.Link, poll.Titulo);
    }
}
