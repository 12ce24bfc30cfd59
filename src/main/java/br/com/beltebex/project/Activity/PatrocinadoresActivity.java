/*
 * Shows sponsors grouped into sections. onCreate calls Expositor_API.GetPatrocinadores with the
 * string "category" and expects a map from a key to a list of Expositor. On a successful, non-null
 * body, it adds one ExpositorAdapter section per map entry to a single
 * SectionedRecyclerViewAdapter. Each section uses a header layout and an item layout. Tapping an
 * item passes that Expositor to ExpositorActivity under the "expositor" extra.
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
import retrofit2.Response;

public class PatrocinadoresActivity extends AppBaseActivity implements SectionOnClickListener {

    private SectionedRecyclerViewAdapter mAdapter;
    private RecyclerView mRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_expositores);

        ShowProgressBar();

        mRecycler = findViewById(R.id.rv_expositores);
        LinearLayoutManager mLayout = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);

        mRecycler.setLayoutManager(mLayout);
        mRecycler.setHasFixedSize(true);

        // Created before the request so it can be attached whether or not the response brings any
        // sections.
        mAdapter = new SectionedRecyclerViewAdapter();
        Call<Map<String, List<Expositor>>> call
                = ServiceGenerator.retrofit().create(Expositor_API.class)
                .GetPatrocinadores(ServiceGenerator.getHeaders(this),"category");

        setTitle(getString(R.string.menu_patrocinador));
        call.enqueue(new retrofit2.Callback<Map<String, List<Expositor>>>() {
            @Override
            public void onResponse(Call<Map<String, List<Expositor>>> call, Response<Map<String, List<Expositor>>> response) {
                Map<String, List<Expositor>> mList;

                if(response.isSuccessful() && response.body() != null)
                {
                    mList = response.body();
                    ExpositorAdapter adapter;

                    // Sections are added in the map's iteration order, so on-screen order follows
                    // whatever Map the response converter produced.
                    for (Map.Entry<String, List<Expositor>> entry : mList.entrySet()) {
                        // Each section gets the entry's key and list, plus the section_header and
                        // item_expositor layouts. This activity is set as its listener so every
                        // section reports clicks here.
                        adapter = new ExpositorAdapter(PatrocinadoresActivity.this, entry.getKey(), entry.getValue(), R.layout.section_header, R.layout.item_expositor);
                        adapter.setmAdapterOnClickListener(PatrocinadoresActivity.this);
                        mAdapter.addSection(adapter);
                    }
                }
                // Sits outside the success check, so an unsuccessful or empty response still
                // attaches the adapter, just with no sections.
                mRecycler.setAdapter(mAdapter);

                HiddenProgressBar();
            }

            @Override
            public void onFailure(Call<Map<String, List<Expositor>>> call, Throwable t) {
                HiddenProgressBar();
            }
        });
    }

    @Override
    public void onAdapterOnClickListener(View view, int PositionSection, Object item) {
        // The cast holds because every section added here is an ExpositorAdapter built from
        // Expositor lists. PositionSection is not used.
        Expositor mItem = (Expositor) item;
        Intent mIntent = new Intent(this, ExpositorActivity.class);
        mIntent.putExtra("expositor", mItem);
        startActivity(mIntent);
    }

}
