/*
 * Lets the signed-in user edit their profile and send it back to the server. onCreate prefills the
 * text fields from the stored user and starts two separate requests that fill the state and
 * classification spinners and preselect the user's current entries. Every state selection then
 * requests that state's cities. The three server lists are kept in fields that match spinner
 * positions, so reading by position depends on each request having succeeded. Salvar validates,
 * builds a Usuario from the fields, the chosen list entries, an optional cropped photo and the
 * Firebase token, posts it, and on success stores the reply as the authenticated user.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ErrorUtils;
import br.com.beltebex.project.Utils.ImageUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;

import com.google.firebase.iid.FirebaseInstanceId;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditarPerfilActivity extends BaseActivity {
    private ImageView iv_perfil;
    private EditText tb_nome, tb_cargo, tb_empresa, tb_telefone, tb_site, tb_descricao, tb_cpf;
    private Spinner tb_cities, tb_states, tb_classificacao;

    /**
     * Set only when a crop ends with RESULT_OK. While it is null, Salvar leaves the avatar of the
     * outgoing user unset, so the photo changes only after a crop.
     */
    private Uri mImageUri;

    /**
     * A snapshot of the signed-in user, taken once in onCreate. It prefills the fields and
     * supplies the UF, Cidade and classification id that each list load tries to preselect. It is
     * not refreshed after a successful save.
     */
    private Usuario mUsuario;

    /**
     * Each list is the exact body the server returned and backs the matching spinner's adapter, so
     * a spinner position is also an index into its list. Each stays null until its request
     * succeeds.
     */
    private List<Team> mListCities, mListClassification ,mListStates;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_editar_perfil;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUsuario = Authentication.getAuthenticated(this);

        iv_perfil = (ImageView) findViewById(R.id.iv_perfil);
        tb_cpf = (EditText) findViewById(R.id.et_cpf);
        tb_nome = (EditText) findViewById(R.id.et_nome);
        tb_cargo = (EditText) findViewById(R.id.et_cargo);
        tb_empresa = (EditText) findViewById(R.id.et_instituicao);
        tb_telefone = (EditText) findViewById(R.id.et_telefone);
        tb_site = (EditText) findViewById(R.id.et_site);
        tb_descricao = (EditText) findViewById(R.id.et_description);
        tb_cities = (Spinner) findViewById(R.id.et_cities);
        tb_states = (Spinner) findViewById(R.id.et_states);
        tb_classificacao = (Spinner) findViewById(R.id.et_classificacao);

        // Fires both when the user picks a state and when the spinner selects one itself after an
        // adapter is set or setSelection runs. Each of these starts a new city request, and stale
        // replies are filtered in CarregarCities.
        tb_states.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // mListStates comes from the same response that filled this adapter, so the
                // position maps to the same Team.
                Team state = mListStates.get(position);

                CarregarCities(String.valueOf(state.id));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tb_cpf.setText(mUsuario.Cpf);
        tb_nome.setText(mUsuario.Nome);
        tb_cargo.setText(mUsuario.Cargo);
        tb_empresa.setText(mUsuario.Empresa);
        tb_telefone.setText(mUsuario.Telefone);
        tb_site.setText(mUsuario.Site);
        tb_descricao.setText(mUsuario.Descricao);

        // Both this call and the one after the list requests load into iv_perfil: the thumbnail
        // first, then the full avatar.
        ImageUtils.LoadImageByUrl(this, mUsuario.AvatarThumb, iv_perfil);

        CarregarStates();
        CarregarClassification();

        ImageUtils.LoadImageByUrl(this, mUsuario.Avatar, iv_perfil);

        findViewById(R.id.bt_editar_foto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop screen returns to onActivityResult with
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE. The crop is requested at 1000 by 1000 pixels
                // and cannot be made smaller than that.
                CropImage.activity()
                        .setRequestedSize(1000, 1000)
                        .setMinCropResultSize(1000, 1000)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(EditarPerfilActivity.this);
            }
        });

        findViewById(R.id.bt_salvar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Salvar();
            }
        });

        configure();
    }

    private void configure() {
        // The field is only hidden. It was still filled from mUsuario.Site, and Salvar still sends
        // its text, so the stored site goes back unchanged.
        tb_site.setVisibility(View.GONE);
    }

    private void CarregarClassification()
    {
        Usuario_API api = ServiceGenerator.retrofit().create(Usuario_API.class);
        Call<List<Team>> call = api.getClassification(ServiceGenerator.getHeaders(this));

        call.enqueue(new Callback<List<Team>>()
        {
            @Override
            public void onResponse(Call<List<Team>> call, Response<List<Team>> response)
            {
                if(response.isSuccessful())
                {
                    mListClassification = response.body();

                    TeamSpinnerAdapter adapter = new TeamSpinnerAdapter(mListClassification, EditarPerfilActivity.this);

                    tb_classificacao.setAdapter(adapter);

                    // A linear search for the position whose id equals the user's classification
                    // id. With no match, the spinner keeps the item it selected by default, and
                    // that item is what a save would send.
                    int i = 0;

                    for (Team c : mListClassification)
                    {
                        if(c.id == mUsuario.user_classification_id)
                        {
                            tb_classificacao.setSelection(i, true);
                            break;
                        }

                        i++;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Team>> call, Throwable t) { }
        });
    }

    private void CarregarStates()
    {
        Usuario_API api = ServiceGenerator.retrofit().create(Usuario_API.class);
        Call<List<Team>> call = api.getStates(ServiceGenerator.getHeaders(this));

        call.enqueue(new Callback<List<Team>>()
        {
            @Override
            public void onResponse(Call<List<Team>> call, Response<List<Team>> response)
            {
                if(response.isSuccessful())
                {
                    TeamSpinnerAdapter adapter = new TeamSpinnerAdapter(response.body(), EditarPerfilActivity.this);

                    tb_states.setAdapter(adapter);

                    mListStates = response.body();

                    int i = 0;

                    for (Team c : mListStates)
                    {
                        // States are matched by name against mUsuario.UF, not by id. A match here
                        // fires the state listener, which loads that state's cities.
                        if(c.name.equals(mUsuario.UF))
                        {
                            tb_states.setSelection(i, true);
                            break;
                        }

                        i++;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Team>> call, Throwable t) { }
        });
    }

    private void CarregarCities(String stateId)
    {
        // Hidden again in both callbacks, including when the reply below is dropped as stale.
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

        Usuario_API api = ServiceGenerator.retrofit().create(Usuario_API.class);
        Call<List<Team>> call = api.getCities(ServiceGenerator.getHeaders(this), stateId);

        call.enqueue(new Callback<List<Team>>()
        {
            @Override
            public void onResponse(Call<List<Team>> call, Response<List<Team>> response)
            {
                // Cities of a state that is no longer selected arrive late and are dropped.
                if(response.isSuccessful() && stateId.equals(String.valueOf(mListStates.get(tb_states.getSelectedItemPosition()).id)))
                {
                    // Replaces the whole city list, so the previous city choice is lost. The
                    // user's saved Cidade is reselected only if it appears by name in the new
                    // state's list.
                    TeamSpinnerAdapter adapter = new TeamSpinnerAdapter(response.body(), EditarPerfilActivity.this);

                    tb_cities.setAdapter(adapter);

                    mListCities = response.body();

                    int index = 0;

                    for (Team team : mListCities)
                    {
                        if(team.name.equals(mUsuario.Cidade))
                        {
                            tb_cities.setSelection(index, true);
                            break;
                        }

                        index++;
                    }
                }

                findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<Team>> call, Throwable t) { findViewById(R.id.progress_bar).setVisibility(View.GONE); }
        });
    }

    private boolean ValidarCampos()
    {
        // The checks do not stop at the first failure, so every bad field gets its error mark in
        // one pass.
        boolean isSucess = true;

        // CPF is required only while its field is visible; a hidden CPF field may be saved empty.
        if(tb_cpf.getVisibility() == View.VISIBLE && tb_cpf.getText().toString().isEmpty())
        {
            tb_cpf.setError("Informe seu CPF completo.");
            isSucess = false;
        }

        if (tb_nome.getText().toString().isEmpty())
        {
            tb_nome.setError("Informe seu nome completo.");
            isSucess = false;
        }

        // City, state and classification are read from the lists the server sent; until each
        // has loaded (or after its request failed) there is nothing to read.
        if (tb_cities.getSelectedItem() == null || tb_states.getSelectedItem() == null || tb_classificacao.getSelectedItem() == null)
        {
            Toast.makeText(getApplicationContext(), "Selecione estado, cidade e classificação.", Toast.LENGTH_SHORT).show();
            isSucess = false;
        }

        return isSucess;
    }

    private void Salvar()
    {
        if(ValidarCampos())
        {
            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

            // The selected positions index straight into the three lists, which relies on
            // ValidarCampos having found a selected item in each spinner. City and state go by
            // name, while classification goes by id below.
            Usuario usuario = new Usuario(tb_cpf.getText().toString(),tb_nome.getText().toString(), tb_empresa.getText().toString(),
                    tb_cargo.getText().toString(), tb_telefone.getText().toString(),mListCities.get(tb_cities.getSelectedItemPosition()).name,
                    mListStates.get(tb_states.getSelectedItemPosition()).name, tb_site.getText().toString(), tb_descricao.getText().toString(), null);

            usuario.user_classification_id = mListClassification.get(tb_classificacao.getSelectedItemPosition()).id;

            // Without a new crop the avatar is not set here; only a freshly cropped picture is
            // converted from its file path and sent.
            if(mImageUri != null)
                usuario.Avatar = ImageUtils.ConvertBitmapTo64(mImageUri.getPath());

            // getToken may return null if no Firebase instance token has been generated yet.
            usuario.FirebaseToken = FirebaseInstanceId.getInstance().getToken();

            Usuario_API api = ServiceGenerator.retrofit(Usuario.class).create(Usuario_API.class);
            Call<Usuario> call = api.RegisterComplete(ServiceGenerator.getHeaders(this), usuario);

            call.enqueue(new Callback<Usuario>()
            {
                @Override
                public void onResponse(Call<Usuario> call, Response<Usuario> response)
                {
                    if (response.isSuccessful())
                    {
                        // The returned user replaces the stored authenticated one, so later reads
                        // of Authentication see the saved values. mUsuario on this screen stays as
                        // it was loaded.
                        Authentication.setAuthenticated(EditarPerfilActivity.this, response.body());

                        Toast.makeText(EditarPerfilActivity.this, "Seus dados foram atualizados!", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        APIError error = ErrorUtils.parseError(response);
                        Toast.makeText(getApplicationContext(), error.getError(), Toast.LENGTH_SHORT).show();
                    }

                    // Runs after both the success and the error branch.
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<Usuario> call, Throwable t) {
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);

                    Toast.makeText(getApplicationContext(), "N\u00e3 foi possivel conectar-se ao servidor \n tente novamente.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requesCode, int resultCode, Intent data)
    {
        // The crop library's request code, for the activity started by the edit-photo button.
        if (requesCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A successful crop is only previewed and remembered; nothing is uploaded until Salvar
            // runs. Any other result except the crop error code is ignored silently.
            if (resultCode == EditarPerfilActivity.this.RESULT_OK)
            {
                iv_perfil.setImageURI(result.getUri());

                mImageUri = result.getUri();
            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
                Toast.makeText(getApplicationContext(), "Não foi possível recortar a imagem", Toast.LENGTH_SHORT).show();
        }
    }
}
