/*
 * Shows the list of speakers. onCreate sets up a vertical RecyclerView and requests every
 * Palestrante through Palestrante_API, with the headers from ServiceGenerator. Only a successful
 * response builds a PalestranteAdapter over the returned list and attaches it. The activity
 * registers itself as that adapter's click listener. A tapped row is looked up by position in
 * mList and sent to PalestranteActivity as the "palestrante" extra.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import br.com.beltebex.project.API.Palestrante_API;
import br.com.beltebex.project.Adapter.PalestranteAdapter;
import br.com.beltebex.project.Classes.Palestrante;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PalestrantesActivity extends AppBaseActivity implements AdapterOnClickListener {

    private PalestranteAdapter mAdapter;
    private RecyclerView mRecycler;
    private List<Palestrante> mList;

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

        // The request is asynchronous, so mList and mAdapter stay null and the list shows nothing
        // until onResponse succeeds.
        ServiceGenerator.retrofit()
                .create(Palestrante_API.class)
                .GetAllPalestrantes(ServiceGenerator.getHeaders(this))
                .enqueue(new retrofit2.Callback<List<Palestrante>>() {
                    @Override
                    public void onResponse(Call<List<Palestrante>> call, Response<List<Palestrante>> response) {
                        if(response.isSuccessful())
                        {
                            mList = response.body();

                            mAdapter = new PalestranteAdapter(PalestrantesActivity.this, mList);
                            mAdapter.setmAdapterOnClickListener(PalestrantesActivity.this);
                            mRecycler.setAdapter(mAdapter);
                        }

                        // Runs for both successful and unsuccessful HTTP responses. Only
                        // onFailure, which Retrofit calls for network or conversion errors, shows
                        // the toast.
                        HiddenProgressBar();
                    }

                    @Override
                    public void onFailure(Call<List<Palestrante>> call, Throwable t) {
                        HiddenProgressBar();
                        Toast.makeText(PalestrantesActivity.this, "Não foi possivel conectar-se ao servidor", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onAdapterOnClickListener(View view, int position) {
        // The position indexes mList, the list the adapter was built from. A click needs an
        // adapter, and an adapter is only created after mList is assigned.
        Palestrante mItem = mList.get(position);
        Intent mIntent = new Intent(PalestrantesActivity.this, PalestranteActivity.class);
        mIntent.putExtra("palestrante", mItem);
        startActivity(mIntent);
    }

}
