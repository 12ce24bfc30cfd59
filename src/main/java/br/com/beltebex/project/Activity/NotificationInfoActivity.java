/*
 * Opens one information item by id. onLaunchAcitivty puts the id in the "produtoId" extra,
 * onCreate reads it back and requests the item, and CarregarInformacao fills the screen once the
 * reply arrives. The item is kept in mInformacao so the link button's click handler can read it
 * later. Any failed load shows a toast and closes the screen instead of leaving it half filled.
 */
package br.com.beltebex.project.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.beltebex.project.API.Evento_API;
import br.com.beltebex.project.Classes.Informacao;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one information item, whose id comes in the "produtoId" extra: title, message, image and,
 * when there is one, a button opening its link in the browser.
 */
public class NotificationInfoActivity extends BaseActivity {

    private Informacao mInformacao;

    /**
     * Starting the screen through here keeps the extra key matched to the one onCreate reads.
     */
    public static void onLaunchAcitivty(Activity a, String id) {
        Intent i = new Intent(a, NotificationInfoActivity.class);
        i.putExtra("produtoId", id);
        a.startActivity(i);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_notification_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Visible from the start of the request; only CarregarInformacao hides it, and the failure
        // paths close the screen instead.
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

        ServiceGenerator.retrofit().create(Evento_API.class)
                .getInformacao(ServiceGenerator.getHeaders(this), getIntent().getStringExtra("produtoId"))
                .enqueue(new Callback<Informacao>() {
                    @Override
                    public void onResponse(Call<Informacao> call, Response<Informacao> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Set before CarregarInformacao runs, because that method reads every
                            // field from it.
                            mInformacao = response.body();
                            CarregarInformacao();
                        } else {
                            Toast.makeText(getBaseContext(), "Não foi possível carregar a informação", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<Informacao> call, Throwable t) {
                        Toast.makeText(getBaseContext(), "Não foi possível carregar a informação", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    private void CarregarInformacao() {
        // The title goes both to the toolbar and to the page text.
        setActionBarTitle(mInformacao.Titulo);
        ((TextView) findViewById(R.id.tv_titulo)).setText(mInformacao.Titulo);
        ((TextView) findViewById(R.id.tv_mensagem)).setText(mInformacao.Mensagem);
        ImageUtils.LoadImageByUrl(this, mInformacao.Imagem, (ImageView) findViewById(R.id.iv_imagem));

        View bt_link = findViewById(R.id.bt_link);
        // Both null and an empty string hide the button; setting the visibility in each branch
        // means the result does not depend on the layout's default.
        if (mInformacao.Link != null && !mInformacao.Link.isEmpty()) {
            bt_link.setVisibility(View.VISIBLE);
            bt_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored link is passed through ServiceGenerator.getUrl before parsing,
                    // and the browser opens whatever URI that returns.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceGenerator.getUrl(mInformacao.Link))));
                }
            });
        } else {
            bt_link.setVisibility(View.GONE);
        }

        findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }
}
