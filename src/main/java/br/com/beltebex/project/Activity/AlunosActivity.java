/*
 * Shows the list of students returned by Palestrante_API.getEstudantes in a vertical RecyclerView,
 * reusing the expositores layout and PalestranteAdapter. A progress bar is shown before the
 * request and hidden when it succeeds, returns an error or fails. Tapping a row opens
 * PalestranteActivity with the student at that position.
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

public class AlunosActivity extends AppBaseActivity implements AdapterOnClickListener {

    private RecyclerView mRecycler;
    private PalestranteAdapter mAdapter;
    /**
     * Holds the response body; the adapter is given this same list, so row positions index it
     * directly.
     */
    private List<Palestrante> mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_expositores);
        setTitle("Alunos");

        ShowProgressBar();

        mRecycler = (RecyclerView) findViewById(R.id.rv_expositores);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setHasFixedSize(true);

        Palestrante_API api = ServiceGenerator
                .retrofit()
                .create(Palestrante_API.class);

        // Runs asynchronously; the list only appears when the callback below attaches an adapter.
        Call<List<Palestrante>> call = api.getEstudantes(ServiceGenerator.getHeaders(this));
        call.enqueue(new Callback<List<Palestrante>>() {
            @Override
            public void onResponse(Call<List<Palestrante>> call, Response<List<Palestrante>> response) {

                // An adapter is attached only on a successful response; otherwise the list stays
                // empty.
                if (response.isSuccessful()) {
                    mList = response.body();
                    mAdapter = new PalestranteAdapter(AlunosActivity.this, mList);
                    mAdapter.setmAdapterOnClickListener(AlunosActivity.this);
                    mRecycler.setAdapter(mAdapter);
                }

                // Runs for successful and unsuccessful responses alike, so the spinner never stays
                // visible after a reply.
                HiddenProgressBar();
            }

            @Override
            public void onFailure(Call<List<Palestrante>> call, Throwable t) {
                HiddenProgressBar();
            }
        });
    }

    @Override
    public void onAdapterOnClickListener(View item_view, int position) {
        // Looks up the tapped student in mList by row position and passes it under "palestrante".
        Palestrante mPalestrante = mList.get(position);
        Intent i = new Intent(this, PalestranteActivity.class);
        i.putExtra("palestrante", mPalestrante);
        startActivity(i);
    }
}
