/*
 * Lists polls and opens the chosen one in a web view. onCreate fetches every Poll through
 * Poll_API. A successful response becomes an EnqueteAdapter whose clicks come back to this
 * activity. A tapped poll's Link and Titulo are handed to WebActivity.startActivity.
 */
package br.com.beltebex.project.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.beltebex.project.API.Poll_API;
import br.com.beltebex.project.Adapter.EnqueteAdapter;
import br.com.beltebex.project.Classes.Poll;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PollsActivity extends AppBaseActivity implements AdapterOnClickListener{

    private RecyclerView mRecycler;
    private EnqueteAdapter mAdapter;
    private List<Poll> mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_list_menu);

        ShowProgressBar();

        LinearLayoutManager mLayout = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecycler = findViewById(R.id.rv_polls);
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(mLayout);

        ServiceGenerator.retrofit()
                .create(Poll_API.class)
                .getAll(ServiceGenerator.getHeaders(this))
                .enqueue(new retrofit2.Callback<List<Poll>>() {
            @Override
            public void onResponse(Call<List<Poll>> call, Response<List<Poll>> response) {

                // An unsuccessful response attaches no adapter, so the list stays empty.
                // HiddenProgressBar still runs on every callback path.
                if(response.isSuccessful())
                {
                    mList = response.body();
                    mAdapter = new EnqueteAdapter(PollsActivity.this, mList);
                    mAdapter.setmAdapterOnClickListener(PollsActivity.this);
                    mRecycler.setAdapter(mAdapter);
                }
                HiddenProgressBar();
            }

            @Override
            public void onFailure(Call<List<Poll>> call, Throwable t) {
                HiddenProgressBar();
            }
        });
    }

    @Override
    public void onAdapterOnClickListener(View view, int position) {
        // Reads the item from the adapter's own mList field, the list its click positions refer
        // to, rather than from the activity's field.
        Poll mItem = mAdapter.mList.get(position);
        WebActivity.startActivity(this, mItem.Link, mItem.Titulo);
    }

}
