/*
 * Lists exhibitors in sections. One request returns them grouped under string keys, each group
 * becomes a section of a SectionedRecyclerViewAdapter, and tapping an item opens ExpositorActivity
 * with that Expositor passed whole in the intent.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.beltebex.project.API.Expositor_API;
import br.com.beltebex.project.Adapter.ExpositorAdapter;
import br.com.beltebex.project.Classes.Expositor;
import br.com.beltebex.project.Interface.SectionOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpositoresActivity extends AppBaseActivity implements SectionOnClickListener
{
    private SectionedRecyclerViewAdapter mAdapter;
    private RecyclerView mRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_expositores);

        // Hidden when the list request ends, whether it succeeds, fails or returns an error.
        ShowProgressBar();

        mRecycler = (RecyclerView) findViewById(R.id.rv_expositores);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(mLayoutManager);
        mRecycler.setHasFixedSize(true);

        mAdapter = new SectionedRecyclerViewAdapter();

        final Expositor_API api = ServiceGenerator.retrofit().create(Expositor_API.class);
        // The call passes category and expects a map from a key to a list of exhibitors; each key
        // becomes a section header.
        Call<Map<String, List<Expositor>>> call = api.GetExpositores(ServiceGenerator.getHeaders(this), "category");

        setTitle(getString(R.string.menu_expositor));

        call.enqueue(new Callback<Map<String, List<Expositor>>>()
        {
            @Override
            public void onResponse(Call<Map<String, List<Expositor>>> call, Response<Map<String, List<Expositor>>> response)
            {
                if (response.isSuccessful())
                {
                    // Adds one ExpositorAdapter section per map entry, in the map's iteration
                    // order. Each section reports taps back to this activity.
                    for (Map.Entry<String, List<Expositor>> entry : response.body().entrySet())
                    {
                        ExpositorAdapter sectionAdapter = new ExpositorAdapter(ExpositoresActivity.this, entry.getKey(), entry.getValue(), R.layout.section_header, R.layout.item_expositor);
                        sectionAdapter.setmAdapterOnClickListener(ExpositoresActivity.this);
                        mAdapter.addSection(sectionAdapter);
                    }
                }

                // Attached even when the reply was not successful, which leaves an empty list in
                // place of the progress bar.
                mRecycler.setAdapter(mAdapter);
                HiddenProgressBar();
            }

            @Override
            public void onFailure(Call<Map<String, List<Expositor>>> call, Throwable t) { HiddenProgressBar(); }
        });
    }

    @Override
    public void onAdapterOnClickListener(View view, int position, Object item)
    {
        // The item is cast to Expositor and sent whole as the expositor extra, so
        // ExpositorActivity shows it without fetching by id.
        Expositor mExpositor = ((Expositor) item);
        Intent i = new Intent(this, ExpositorActivity.class);
        i.putExtra("expositor", mExpositor);
        startActivity(i);
    }

}
