/*
 * Fetches the ranking, shows it in a list and fills three podium slots from the first three
 * entries in the order the server sends. Tapping a row opens UsuarioActivity for that entry's
 * user. mList is shared by the fetch callback, PrintFirstsRanking and the click handler, so
 * nothing reads it before a successful fetch assigns it.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.beltebex.project.API.Ranking_API;
import br.com.beltebex.project.Adapter.RankingAdapter;
import br.com.beltebex.project.Classes.Ranking;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankingActivity extends AppBaseActivity implements AdapterOnClickListener {

    private RankingAdapter mAdapter;
    private RecyclerView mRecycler;
    private List<Ranking> mList;

    /**
     * The list, adapter and podium all wait for the GetRanking callback. Until then only the
     * progress indicator shows.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_ranking);

        ShowProgressBar();

        mRecycler = (RecyclerView) findViewById(R.id.rv_ranking);

        RecyclerView.LayoutManager mLayout = new LinearLayoutManager(RankingActivity.this, LinearLayoutManager.VERTICAL, false);

        mRecycler.setLayoutManager(mLayout);
        mRecycler.setHasFixedSize(true);

        ServiceGenerator.retrofit()
                .create(Ranking_API.class)
                .GetRanking(ServiceGenerator.getHeaders(RankingActivity.this))
                .enqueue(new Callback<List<Ranking>>() {
                    @Override
                    public void onResponse(Call<List<Ranking>> call, Response<List<Ranking>> response) {

                        // The adapter and podium are filled only on success. On an error or
                        // network failure the screen stays empty, and the progress indicator is
                        // hidden either way.
                        if(response.isSuccessful()) {
                            mList = response.body();
                            mAdapter = new RankingAdapter(RankingActivity.this, mList);
                            mAdapter.setmAdapterOnClickListener(RankingActivity.this);

                            mRecycler.setAdapter(mAdapter);

                            // Runs after mList is assigned because it reads mList directly.
                            PrintFirstsRanking();
                        }

                        HiddenProgressBar();
                    }

                    @Override
                    public void onFailure(Call<List<Ranking>> call, Throwable t) {
                        HiddenProgressBar();
                    }
                });
    }



    /**
     * Fills the avatar, name and points for podium places 1 to 3 from mList indexes 0 to 2.
     * Example: with only two entries ranking3 is null, so the third slot keeps whatever the layout
     * shows by default.
     */
    private void PrintFirstsRanking() {

        RoundedImageView img_user_1 = (RoundedImageView) findViewById(R.id.img_user_1);
        RoundedImageView img_user_2 = (RoundedImageView) findViewById(R.id.img_user_2);
        RoundedImageView img_user_3 = (RoundedImageView) findViewById(R.id.img_user_3);

        TextView tv_pontos1 = (TextView) findViewById(R.id.tv_pontos1);
        TextView tv_pontos2 = (TextView) findViewById(R.id.tv_pontos2);
        TextView tv_pontos3 = (TextView) findViewById(R.id.tv_pontos3);

        TextView tv_nome1 = (TextView) findViewById(R.id.tv_nome1);
        TextView tv_nome2 = (TextView) findViewById(R.id.tv_nome2);
        TextView tv_nome3 = (TextView) findViewById(R.id.tv_nome3);

        // The size checks let lists shorter than three entries leave later slots empty instead of
        // throwing.
        Ranking ranking1 = (mList.size() > 0) ? mList.get(0) : null;
        Ranking ranking2 = (mList.size() > 1) ? mList.get(1) : null;
        Ranking ranking3 = (mList.size() > 2) ? mList.get(2) : null;

        if(ranking1 != null) {
            ImageUtils.LoadImageByUrl(RankingActivity.this, ranking1.Avatar, img_user_1);
            tv_nome1.setText(ranking1.Nome);
            // Pontos is turned into a String because TextView.setText with an int would be read as
            // a resource id.
            tv_pontos1.setText(String.valueOf(ranking1.Pontos));
        }

        if(ranking2 != null) {
            ImageUtils.LoadImageByUrl(RankingActivity.this, ranking2.Avatar, img_user_2);
            tv_nome2.setText(ranking2.Nome);
            tv_pontos2.setText(String.valueOf(ranking2.Pontos));
        }

        if(ranking3 != null) {
            ImageUtils.LoadImageByUrl(RankingActivity.this, ranking3.Avatar, img_user_3);
            tv_nome3.setText(ranking3.Nome);
            tv_pontos3.setText(String.valueOf(ranking3.Pontos));
        }

    }


    @Override
    public void onAdapterOnClickListener(View view, int position) {

        // The position indexes mList, the same list the adapter was built from.
        Ranking ranking = mList.get(position);

        Intent mIntent = new Intent(RankingActivity.this, UsuarioActivity.class);
        // The user's id goes under the "usuarioId" extra key.
        mIntent.putExtra("usuarioId", ranking.UserId);
        startActivity(mIntent);

    }
}
