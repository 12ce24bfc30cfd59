/*
 * Shows the points the user just earned together with their updated ranking. onCreate starts an
 * asynchronous GetMyRanking request; a successful result fills tv_posicao and is stored through
 * Authentication.SetPoints. Independently, it reads either a QRCode or a plain "pontos" int from
 * the intent. A negative point value hides the point views and shows an investment message
 * instead. The continue button finishes the activity, first opening ExpositorActivity when the QR
 * code carries an Expositor.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import br.com.beltebex.project.API.Ranking_API;
import br.com.beltebex.project.Classes.QRCode;
import br.com.beltebex.project.Classes.Ranking;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Response;

public class PontuacaoActivity extends AppCompatActivity {
    private QRCode QR;
    private int Pontos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pontuacao);

        final TextView tvPonto = findViewById(R.id.tv_ponto);
        final TextView tvPontos = findViewById(R.id.tv_pontos);
        final TextView tvGanhou = findViewById(R.id.tv_ganhou);
        final TextView tv_posicao = findViewById(R.id.tv_posicao);

        // The ranking text can arrive after the point views below are filled; the two parts do not
        // depend on each other.
        ServiceGenerator.retrofit().create(Ranking_API.class)
                .GetMyRanking(ServiceGenerator.getHeaders(this))
                .enqueue(new retrofit2.Callback<Ranking>() {
                    @Override
                    public void onResponse(Call<Ranking> call, Response<Ranking> response) {
                        if(response.isSuccessful())
                        {
                            Ranking ranking = response.body();
                            // Example: Colocacao 3 and Pontos 120 produce "Você agora está na 3ª
                            // posição com 120 pontos."
                            String mText = "Você agora está na " + String.valueOf(ranking.Colocacao)
                                    + "ª posição com " + String.valueOf(ranking.Pontos) + " pontos.";
                            tv_posicao.setText(mText);
                            Authentication.SetPoints(getBaseContext(), ranking);
                        }
                    }

                    @Override
                    public void onFailure(Call<Ranking> call, Throwable t) {}
        });

        // A QRCode extra takes precedence over "pontos". When "pontos" is absent it defaults to 0,
        // which is shown as "0".
        QR = (QRCode) getIntent().getSerializableExtra("qrcode");
        Pontos = getIntent().getIntExtra("pontos", 0);

        if(QR != null) {
            // A negative value is a marker rather than a count. For example, -1 hides both tvPonto
            // and tvPontos and replaces the tvGanhou text.
            if(QR.Pontos < 0)
            {
                tvPonto.setVisibility(View.GONE);
                tvPontos.setVisibility(View.GONE);
                tvGanhou.setText("Você investiu em um ótimo projeto");
            }
            else
                tvPonto.setText(String.valueOf(QR.Pontos));
            findViewById(R.id.bt_continuar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish runs whether or not ExpositorActivity is started, so going back from
                    // that screen does not return here.
                    if(QR.Expositor != null) {
                        Intent mIntent = new Intent(PontuacaoActivity.this, ExpositorActivity.class);
                        mIntent.putExtra("expositor", QR.Expositor);
                        startActivity(mIntent);
                    }
                    finish();
                }
            });
        }
        else
        {
            // Same negative-value rule as the QR branch, applied to the plain "pontos" extra.
            if(Pontos < 0)
            {
                tvPonto.setVisibility(View.GONE);
                tvPontos.setVisibility(View.GONE);
                tvGanhou.setText("Você investiu em um ótimo projeto");
            }
            else
                tvPonto.setText(String.valueOf(Pontos));
            findViewById(R.id.bt_continuar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }

    }
}
