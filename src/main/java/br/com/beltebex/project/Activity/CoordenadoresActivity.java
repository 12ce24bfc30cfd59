/*
 * Shows the coordinators in a list, reusing the exhibitors layout and the speaker adapter. A
 * single request runs on create, and the progress bar stays visible until it succeeds or fails.
 * The adapter is attached only on success, and tapping a row opens PalestranteActivity with that
 * Palestrante passed as an extra.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.beltebex.project.API.Palestrante_API;
import br.com.beltebex.project.Adapter.PalestranteAdapter;
import br.com.beltebex.project.Classes.Palestrante;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoordenadoresActivity extends AppBaseActivity implements AdapterOnClickListener
{
    private RecyclerView mRecycler;
    private PalestranteAdapter mAdapter;
    private List<Palestrante> mList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_expositores);
        setTitle ("Coordenadores");

        ShowProgressBar();

        mRecycler = findViewById(R.id.rv_expositores);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(llm);
        mRecycler.setHasFixedSize(true);

        Palestrante_API service = ServiceGenerator.retrofit().create(Palestrante_API.class);
        Call<List<Palestrante>> call = service.getCoordenadores(ServiceGenerator.getHeaders(this));
        call.enqueue(new Callback<List<Palestrante>>()
        {
            @Override
            public void onResponse(Call<List<Palestrante>> call, Response<List<Palestrante>> response)
            {
                if (response.isSuccessful()) {
                    mList = response.body();
                    // The adapter is created only once the data arrives. Until then, and for good
                    // after a failed or unsuccessful request, the RecyclerView has no adapter and
                    // shows nothing.
                    mAdapter = new PalestranteAdapter(CoordenadoresActivity.this, mList);
                    mAdapter.setmAdapterOnClickListener(CoordenadoresActivity.this);
                    mRecycler.setAdapter(mAdapter);
                }

                // Hidden whether or not the response was successful.
                HiddenProgressBar();
            }

            @Override
            public void onFailure(Call<List<Palestrante>> call, Throwable t)
            {
                HiddenProgressBar();
            }
        });
    }

    @Override
    public void onAdapterOnClickListener(View v, int position)
    {
        // mList is the list the adapter was built from, so the row position indexes it directly.
        // Passing the object through putExtra requires Palestrante to be Serializable or
        // Parcelable.
        Palestrante palestrante = mList.get(position);
        Intent i = new Intent(CoordenadoresActivity.this, PalestranteActivity.class);
        i.putExtra("palestrante", palestrante);
        startActivity(i);
    }
}
