/*
 * Collects the rest of a signed-in user's profile and sends it to the server to finish
 * registration. On create it closes at once if there is no token. Otherwise it binds the fields,
 * fills the name and photo from the token, and starts two requests that fill the state and
 * classification spinners; choosing a state starts a request for that state's cities. Saving
 * validates the form, builds a Usuario from the text fields and from the three server lists by
 * selected position, and posts it. On success it marks registration complete, stores the user
 * locally and in Firebase, and opens the feed in a fresh task. A new photo goes through a picker
 * and then a cropper, and the cropped URI is kept for saving.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.beltebex.project.API.Usuario_API;
import br.com.beltebex.project.Adapter.TeamSpinnerAdapter;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.POJO.APIError;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.POJO.Team;
import br.com.beltebex.project.POJO.UserFirebase;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ErrorUtils;
import br.com.beltebex.project.Utils.ImageUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;
import br.com.beltebex.project.Utils.UsuarioUtils;

import com.firebase.client.Firebase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompletarPerfilActivity extends BaseActivity
{
    /**
     * Request code for the image picker; onActivityResult matches it to start the cropper.
     */
    private final static int SELECT_PICTURE = 55;
    /**
     * URI of the last image the cropper returned successfully; null until a crop succeeds, and
     * Salvar reads it.
     */
    private Uri imageUri;
    /**
     * Lists from the server that back the spinners. A spinner's selected position is used directly
     * as an index into its list, so each list must be the one its adapter was built from.
     */
    private List<Team> mListCities;
    private List<Team> mListStates;
    private List<Team> mListClassification;
    private Spinner tb_classificacao;

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_completar_perfil;
    }
    
    private EditText tb_nome;
    private ImageView iv_perfil;
    private EditText tb_cpf;
    private EditText tb_cargo;
    private EditText tb_empresa;
    private EditText tb_telefone;
    private Spinner tb_cities;
    private Spinner tb_states;
    private EditText tb_site;
    private EditText tb_descricao;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setActionBarTitle("");
        // Without an authenticated token there is no name, photo or id to work with, so the screen
        // closes before any view is bound or any request is made.
        if (Authentication.TokenAuthenticated == null) {
            finish();
            return;
        }

        iv_perfil = findViewById(R.id.iv_perfil);
        tb_cpf = findViewById(R.id.et_cpf);
        tb_nome = findViewById(R.id.et_nome);
        tb_cargo = findViewById(R.id.et_cargo);
        tb_empresa = findViewById(R.id.et_instituicao);
        tb_telefone = findViewById(R.id.et_telefone);
        tb_site = findViewById(R.id.et_site);
        tb_cities = findViewById(R.id.et_cities);
        tb_states = findViewById(R.id.et_states);
        tb_descricao = findViewById(R.id.et_description);
        tb_classificacao = findViewById(R.id.et_classificacao);

        // Each state selection loads the cities for that state's id. mListStates is indexed by the
        // spinner position because it is the list the states adapter was built from.
        tb_states.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                Team estado = mListStates.get(i);
                CarregarCities(String.valueOf(estado.id));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        tb_nome.setText(Authentication.TokenAuthenticated.Nome);
        // Without a photo on the token, the layout's own image stays. The placeholder and error
        // image are the same mask drawable.
        if (Authentication.TokenAuthenticated.Photo != null) {
            Picasso.with(this).load(Authentication.TokenAuthenticated.Photo)
                    .placeholder(R.drawable.mask_edit_image)
                    .error(R.drawable.mask_edit_image).into(iv_perfil);
        }

        findViewById(R.id.bt_editar_foto).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Selecione uma imagem"), SELECT_PICTURE);
            }
        });

        findViewById(R.id.bt_salvar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Salvar();
            }
        });

        // The two requests run independently and each fills only its own spinner, so the order in
        // which they complete does not matter.
        CarregarStates ();
        CarregarClassification ();

        configure();
    }

    private void configure()
    {
        // The site field is hidden here, but Salvar still reads whatever text it holds.
        tb_site.setVisibility(View.GONE);
    }

    private void CarregarClassification()
    {
        Usuario_API service = ServiceGenerator.retrofit().create(Usuario_API.class);
        Call<List<Team>> call = service.getClassification(ServiceGenerator.getHeaders(this));
        call.enqueue(new Callback<List<Team>>()
        {
            @Override
            public void onResponse(Call<List<Team>> call, Response<List<Team>> response)
            {
                // An unsuccessful or failed response leaves the spinner without an adapter, and
                // ValidarCampos then blocks saving.
                if (response.isSuccessful()) {
                    mListClassification = response.body();
                    TeamSpinnerAdapter adapter = new TeamSpinnerAdapter(mListClassification, CompletarPerfilActivity.this);
                    tb_classificacao.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<List<Team>> call, Throwable t)
            {

            }
        });
    }

    private void CarregarStates()
    {
        Usuario_API service = ServiceGenerator.retrofit().create(Usuario_API.class);
        Call<List<Team>> call = service.getStates(ServiceGenerator.getHeaders(this));
        call.enqueue(new Callback<List<Team>>() {
            @Override
            public void onResponse(Call<List<Team>> call, Response<List<Team>> response) {
                if (response.isSuccessful()) {
                    TeamSpinnerAdapter adapter = new TeamSpinnerAdapter(response.body(), CompletarPerfilActivity.this);
                    tb_states.setAdapter(adapter);
                    mListStates = response.body();
                }
            }

            @Override
            public void onFailure(Call<List<Team>> call, Throwable t) {

            }
        });
    }

    private void CarregarCities(String id)
    {
        // The progress bar is shown for each cities request and hidden on every path below,
        // including a response that is dropped.
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

        Usuario_API service = ServiceGenerator.retrofit().create(Usuario_API.class);
        Call<List<Team>> call = service.getCities(ServiceGenerator.getHeaders(this), id);
        call.enqueue(new Callback<List<Team>>()
        {
            @Override
            public void onResponse(Call<List<Team>> call, Response<List<Team>> response)
            {
                // Cities of a state that is no longer selected arrive late and are dropped.
                if (response.isSuccessful() && id.equals(String.valueOf(mListStates.get(tb_states.getSelectedItemPosition()).id))) {
                    TeamSpinnerAdapter adapter = new TeamSpinnerAdapter(response.body(), CompletarPerfilActivity.this);
                    tb_cities.setAdapter(adapter);
                    mListCities = response.body();
                }

                findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<Team>> call, Throwable t)
            {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }
        });
    }

    private void Salvar()
    {
        // ValidarCampos also makes sure the spinner-backed lists read below have loaded.
        if (ValidarCampos()) {

            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

            // The cropped image is encoded only when the token has no photo and a crop has
            // succeeded; in every other case null is sent as the image.
            String imagemBase64 = null;
            if (Authentication.TokenAuthenticated.Photo == null && imageUri != null) {
                imagemBase64 = ImageUtils.ConvertBitmapTo64(imageUri.getPath());
            }

            // City and state are sent by name, each taken from its list at the spinner's selected
            // position.
            Usuario usuario = new Usuario (tb_cpf.getText().toString(),
                    tb_nome.getText().toString(),
                    tb_empresa.getText().toString(),
                    tb_cargo.getText().toString(),
                    tb_telefone.getText().toString(),
                    mListCities.get(tb_cities.getSelectedItemPosition()).name,
                    mListStates.get(tb_states.getSelectedItemPosition()).name,
                    tb_site.getText().toString(),
                    tb_descricao.getText().toString(),
                    imagemBase64);

            // Unlike city and state, the classification is sent by id.
            usuario.user_classification_id = mListClassification.get(tb_classificacao.getSelectedItemPosition()).id;
            usuario.FirebaseToken = FirebaseInstanceId.getInstance().getToken();

            final Usuario_API service = ServiceGenerator.retrofit(Usuario.class).create(Usuario_API.class);
            Call<Usuario> call = service.RegisterComplete(ServiceGenerator.getHeaders(getBaseContext()), usuario);
            call.enqueue(new Callback<Usuario>() {
                @Override
                public void onResponse(Call<Usuario> call, Response<Usuario> response) {
                    if (response.isSuccessful()) {
                        // The completion flag is written into the current token and stored locally
                        // before the user returned by the server is written to Firebase and handed
                        // to Authentication.setAuthenticated.
                        Authentication.TokenAuthenticated.CadastroCompleto = true;
                        UsuarioUtils.setUsuarioAutenticado(getBaseContext(), Authentication.TokenAuthenticated);
                        SalvarUserFirebase(response.body());
                        Authentication.setAuthenticated(CompletarPerfilActivity.this, response.body());

                        Intent i = new Intent(getApplicationContext(), FeedActivity.class);
                        // CLEAR_TASK with NEW_TASK drops this screen and the login screens from the
                        // back stack, so Back from the feed does not return here.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                    else {
                        // A non-success body is parsed into APIError and its message is shown. The
                        // progress bar below is hidden in both branches.
                        APIError error = ErrorUtils.parseError(response);
                        Toast.makeText(getApplicationContext(), error.getError(), Toast.LENGTH_SHORT).show();
                    }
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<Usuario> call, Throwable t) {
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    // Reached when no response arrives at all, for example on a network failure.
                    Toast.makeText(getApplicationContext(), "Nã foi possivel conectar-se ao servidor \n tente novamente.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void SalvarUserFirebase(Usuario user)
    {
        Firebase firebase = new Firebase ("https://app-database.example/");
        UserFirebase userFirebase = UserFirebase.Create(user, FirebaseInstanceId.getInstance().getToken());
        // Stores the credentials under "1"/users/<id>/credentials. ContatosActivity reads that
        // same node once for each contact.
        firebase.child(String.valueOf(1)).child("users").child(String.valueOf(user.Id)).child("credentials").setValue(userFirebase);
    }

    private boolean ValidarCampos()
    {
        // Every check runs even after one has failed, so each empty field gets its error in the
        // same pass.
        boolean status = true;
        // CPF is required only while its field is visible; nothing in this class changes that
        // visibility.
        if (tb_cpf.getVisibility() == View.VISIBLE && tb_cpf.getText().toString().isEmpty()) {
            tb_cpf.setError("Informe seu CPF completo.");
            status = false;
        }

        if (tb_nome.getText().toString().isEmpty()) {
            tb_nome.setError("Informe seu nome completo.");
            status = false;
        }

        // City, state and classification are read from the lists the server sent; until each
        // has loaded (or after its request failed) there is nothing to read.
        if (tb_cities.getSelectedItem() == null || tb_states.getSelectedItem() == null || tb_classificacao.getSelectedItem() == null) {
            Toast.makeText(getApplicationContext(), "Selecione estado, cidade e classificação.", Toast.LENGTH_SHORT).show();
            status = false;
        }

        return status;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked image goes to the cropper, which is asked for a 1000x1000 result with at least
        // 200x200 of crop and guidelines shown. Its result comes back under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
            CropImage.activity(data.getData()).setRequestedSize(1000, 1000).setMinCropResultSize(200, 200).
                    setGuidelines(CropImageView.Guidelines.ON).start(this);
        }

        // A cancelled crop matches neither branch and leaves imageUri as it was.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                imageUri = result.getUri();
                iv_perfil.setImageURI(imageUri);
            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(getApplicationContext(), "Não foi possível recortar a imagem", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        int id = item.getItemId();
        // Home leaves through the login screen: it starts LoginActivity, logs the user out and
        // finishes this screen, then still passes the item to the superclass.
        if (id == android.R.id.home) {
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            UsuarioUtils.Logout(this);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


}
