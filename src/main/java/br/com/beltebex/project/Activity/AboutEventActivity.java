/*
 * Loads the event from the server once, when the screen is created, and shows its name and about
 * text. The progress bar stays up from the call until either a response or a failure arrives.
 */
package br.com.beltebex.project.Activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import br.com.beltebex.project.API.Evento_API;
import br.com.beltebex.project.Classes.Evento;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Drawer screen with the event's name and its "about" text, loaded from the server.
 */
public class AboutEventActivity extends AppBaseActivity {

    private TextView tv_nome, tv_sobre;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_about_event);

        tv_nome = (TextView) findViewById(R.id.tv_nome);
        tv_sobre = (TextView) findViewById(R.id.tv_sobre);

        // Shown before the request is queued, and both callbacks hide it, so it does not outlast
        // the call.
        ShowProgressBar();

        ServiceGenerator.retrofit().create(Evento_API.class)
                .GetEvento(ServiceGenerator.getHeaders(this))
                .enqueue(new Callback<Evento>() {
                    @Override
                    public void onResponse(Call<Evento> call, Response<Evento> response) {
                        // A successful status with an empty body is treated like a failed one and
                        // gets the same toast as a network error.
                        if (response.isSuccessful() && response.body() != null) {
                            Evento evento = response.body();
                            tv_nome.setText(evento.Nome);
                            tv_sobre.setText(evento.Sobre);
                        } else {
                            Toast.makeText(getBaseContext(), "Não foi possível carregar o evento", Toast.LENGTH_SHORT).show();
                        }
                        HiddenProgressBar();
                    }

                    @Override
                    public void onFailure(Call<Evento> call, Throwable t) {
                        // Network errors and bodies Retrofit cannot convert end up here; the text
                        // fields keep whatever the layout holds.
                        HiddenProgressBar();
                        Toast.makeText(getBaseContext(), "Não foi possível carregar o evento", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
