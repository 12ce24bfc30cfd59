/*
 * Full-screen zoomable image viewer that shows the URL passed in the "imageUrl" extra, or, when
 * that extra is absent, fetches the event from the server and shows its map image. Tapping the
 * image shows or hides the bottom panel, and the toolbar home button acts as Back.
 */
package br.com.beltebex.project.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.beltebex.project.API.Evento_API;
import br.com.beltebex.project.Classes.Evento;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;

import com.github.chrisbanes.photoview.PhotoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapaActivity extends BaseActivity {

    /**
     * Whether the bottom panel is currently shown; the tap handler hides or shows the panel from
     * this value and then flips it.
     */
    private boolean mShowDescription = true;
    private PhotoView mImageView;
    private LinearLayout mBottomView;
    private String imageUrl;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_image_post;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageUrl = getIntent().getStringExtra("imageUrl");

        mImageView = (PhotoView) findViewById(R.id.img_publicacao);

        mBottomView = (LinearLayout) findViewById(R.id.view_bottom);

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShowDescription){
                    mBottomView.setVisibility(View.GONE);
                }else{
                    mBottomView.setVisibility(View.VISIBLE);
                }

                mShowDescription = !mShowDescription;
            }
        });


        // The progress bar is only shown for the server path; CarregarPlantaEvento hides it in
        // both the response and the failure callback.
        if (imageUrl == null ){
            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            CarregarPlantaEvento();
        }else{
            ImageUtils.LoadImageByUrl(this, imageUrl, mImageView);
        }
    }

    /**
     * An HTTP error and a network failure both end in the same toast, and both hide the progress
     * bar.
     */
    private void CarregarPlantaEvento() {
        Evento_API service = ServiceGenerator.retrofit().create(Evento_API.class);

        Call<Evento> call = service.GetEvento(ServiceGenerator.getHeaders(getBaseContext()));
        call.enqueue(new Callback<Evento>() {
            @Override
            public void onResponse(Call<Evento> call, Response<Evento> response) {
                if (response.isSuccessful()){
                    Evento evento = response.body();
                    ImageUtils.LoadImageByUrl(MapaActivity.this, evento.Mapa, mImageView);
                }else{
                    Toast.makeText(getBaseContext(), "Não foi possível carregar a planta do evento", Toast.LENGTH_SHORT).show();
                }
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Evento> call, Throwable t) {
                Toast.makeText(getBaseContext(), "Não foi possível carregar a planta do evento", Toast.LENGTH_SHORT).show();
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like Back and the event is consumed.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
