/*
 * Signs up a new account. The button first checks that name, e-mail and password are filled in,
 * then sends them as a Usuario to the register endpoint. On success the returned authentication is
 * stored through UsuarioUtils and this screen is replaced by profile completion, so going back
 * does not return to the form. Errors keep the form and show the server's messages or a connection
 * toast.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.beltebex.project.API.Usuario_API;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ErrorUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;
import br.com.beltebex.project.Utils.UsuarioUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates an account with name, e-mail and password, stores the authentication and goes on to
 * profile completion.
 */
public class RegisterActivity extends AppCompatActivity {

    private EditText et_nome, et_email, et_senha;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_register);

        et_nome = findViewById(R.id.et_nome);
        et_email = findViewById(R.id.et_email);
        et_senha = findViewById(R.id.et_senha);

        // The same names as the Pairs LoginActivity passes, so the shared elements animate across.
        ViewCompat.setTransitionName(findViewById(R.id.logo), "Logo");
        ViewCompat.setTransitionName(findViewById(R.id.activity_register), "Background");
        ViewCompat.setTransitionName(et_email, "Email");
        ViewCompat.setTransitionName(et_senha, "Senha");
        ViewCompat.setTransitionName(findViewById(R.id.bt_cadastrar), "Cadastrar");

        findViewById(R.id.bt_cadastrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ValidarCampos()) {
                    Cadastrar();
                }
            }
        });
    }

    /**
     * Checks every field before returning, so all empty fields show their errors at once rather
     * than only the first. Only emptiness is checked here; e-mail format and password length are
     * not.
     */
    private boolean ValidarCampos() {
        boolean status = true;
        if (et_nome.getText().toString().isEmpty()) {
            et_nome.setError("Informe seu nome completo.");
            status = false;
        }

        if (et_email.getText().toString().isEmpty()) {
            et_email.setError("Informe seu e-mail.");
            status = false;
        }

        if (et_senha.getText().toString().isEmpty()) {
            et_senha.setError("Informe sua senha.");
            status = false;
        }

        return status;
    }

    private void Cadastrar() {
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        // The constructor takes e-mail, then name, then password, which is not the order of the
        // form fields.
        Usuario user = new Usuario(et_email.getText().toString(), et_nome.getText().toString(), et_senha.getText().toString());

        // Uses the retrofit overload that takes Usuario.class, and sends no headers, since there
        // is no authentication yet.
        ServiceGenerator.retrofit(Usuario.class).create(Usuario_API.class).Register(user).enqueue(new Callback<Authentication>() {
            @Override
            public void onResponse(Call<Authentication> call, Response<Authentication> response) {
                if (response.isSuccessful()) {
                    // Stored before the next screen starts, so it is already in place when that
                    // screen opens.
                    UsuarioUtils.setUsuarioAutenticado(getApplicationContext(), response.body());
                    startActivity(new Intent(RegisterActivity.this, CompletarPerfilActivity.class));
                    // Removes registration from the back stack; the progress bar is left showing
                    // because the screen is closing.
                    finish();
                } else {
                    // Hidden on both error paths so the user can edit the form and send it again.
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    ErrorUtils.parseError(response).ShowErrors(RegisterActivity.this);
                }
            }

            @Override
            public void onFailure(Call<Authentication> call, Throwable t) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Não foi possivel conectar-se ao servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
