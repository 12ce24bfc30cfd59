/*
 * Fetches the event's entrance types and lists them. Tapping one opens QRCodeEntranceActivity with
 * the chosen EntranceType as an extra. mList, filled by the fetch, is what the click handler
 * indexes, and taps can only arrive once a successful fetch has set the adapter.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import br.com.beltebex.project.API.Evento_API;
import br.com.beltebex.project.Adapter.TipoEntradaAdapter;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.POJO.EntranceType;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TipoEntradaActivity extends AppCompatActivity implements AdapterOnClickListener{

    private TipoEntradaAdapter mAdapter;
    private RecyclerView mRecycler;
    private List<EntranceType> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tipo_entrada);

        mRecycler = (RecyclerView) findViewById(R.id.rv_lista);
        // Vertical list, not reversed.
        RecyclerView.LayoutManager mLayout = new LinearLayoutManager(TipoEntradaActivity.this,
                LinearLayoutManager.VERTICAL, false);

        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(mLayout);

        ServiceGenerator.retrofit().create(Evento_API.class)
                .GetTipoEntradas(ServiceGenerator.getHeaders(getBaseContext()))
                .enqueue(new Callback<List<EntranceType>>() {
                    @Override
                    public void onResponse(Call<List<EntranceType>> call,
                                           Response<List<EntranceType>> response) {
                        // Without a successful reply no adapter is set and the list stays empty.
                        if(response.isSuccessful() && mRecycler != null) {
                            mList = response.body();
                            mAdapter = new TipoEntradaAdapter(TipoEntradaActivity.this, mList);
                            mAdapter.setmAdapterOnClickListener(TipoEntradaActivity.this);

                            mRecycler.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<EntranceType>> call, Throwable t) {
                        // A network failure only shows a toast. The list stays empty and no retry
                        // is made.
                        Toast.makeText(TipoEntradaActivity.this, "Não foi possivel conectar-se ao servidor", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onAdapterOnClickListener(View view, int position) {

        // The position indexes mList, the same list given to the adapter.
        EntranceType type = mList.get(position);

        Intent mIntent = new Intent(TipoEntradaActivity.this, QRCodeEntranceActivity.class);
        // The whole EntranceType goes under the "entranceType" key. putExtra with an object needs
        // it to be Serializable or Parcelable.
        mIntent.putExtra("entranceType", type);
        startActivity(mIntent);

    }
}
