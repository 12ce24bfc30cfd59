/*
 * Keeps the user's notes as one free-text field. On open it fetches the stored text and puts it in
 * the box, and the save button sends the box's whole current text back. Both requests show the
 * progress bar and hide it in each of their callbacks. The load's answer replaces the box's text
 * whenever it arrives.
 */
package br.com.beltebex.project.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.beltebex.project.API.Usuario_API;
import br.com.beltebex.project.POJO.Anotacao;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ErrorUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Drawer screen with the user's notes in one text box, loaded from and saved to the server.
 */
public class AnotacaoActivity extends AppBaseActivity {

    private EditText et_anotacao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_anotacao);

        et_anotacao = (EditText) findViewById(R.id.et_anotacao);

        // Saving reads the box at click time, and nothing checks it first, so an empty box is sent
        // as empty notes.
        findViewById(R.id.bt_salvar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalvarAnotacao();
            }
        });

        ShowProgressBar();
        ServiceGenerator.retrofit().create(Usuario_API.class)
                .getAnotacao(ServiceGenerator.getHeaders(this))
                .enqueue(new Callback<Anotacao>() {
                    @Override
                    public void onResponse(Call<Anotacao> call, Response<Anotacao> response) {
                        // A refused or empty reply leaves the box as it was and shows no message;
                        // only a network failure warns the user.
                        if (response.isSuccessful() && response.body() != null) {
                            et_anotacao.setText(response.body().Anotacao);
                        }
                        HiddenProgressBar();
                    }

                    @Override
                    public void onFailure(Call<Anotacao> call, Throwable t) {
                        HiddenProgressBar();
                        Toast.makeText(AnotacaoActivity.this, "Não foi possivel conectar-se ao servidor", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds a fresh Anotacao holding just the text and sends it with the auth headers. It uses
     * the retrofit overload that takes the body class, unlike the load.
     */
    private void SalvarAnotacao() {
        Anotacao anotacao = new Anotacao();
        anotacao.Anotacao = et_anotacao.getText().toString();

        ShowProgressBar();
        ServiceGenerator.retrofit(Anotacao.class).create(Usuario_API.class)
                .saveAnotacao(ServiceGenerator.getHeaders(this), anotacao)
                .enqueue(new Callback<Anotacao>() {
                    @Override
                    public void onResponse(Call<Anotacao> call, Response<Anotacao> response) {
                        HiddenProgressBar();
                        if (response.isSuccessful()) {
                            Toast.makeText(AnotacaoActivity.this, "Anotações salvas!", Toast.LENGTH_SHORT).show();
                        } else {
                            // ErrorUtils turns the error response into messages shown on this
                            // screen; the box keeps the unsaved text, so the user can press save
                            // again.
                            ErrorUtils.parseError(response).ShowErrors(AnotacaoActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<Anotacao> call, Throwable t) {
                        HiddenProgressBar();
                        Toast.makeText(AnotacaoActivity.this, "Não foi possivel conectar-se ao servidor", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
