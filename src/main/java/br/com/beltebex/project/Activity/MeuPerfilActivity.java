/*
 * Profile screen of the signed-in user, with two text buttons switching an info tab and a posts
 * tab in a fragment container, plus avatar editing. Editing the picture starts the crop library;
 * its result comes back to onActivityResult, which previews the image and calls saveImage to
 * upload the whole user with the new avatar as Base64. A successful upload replaces both the
 * stored user and mUsuario with the server's copy. If no user is stored, no views are bound and no
 * listeners are set.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.beltebex.project.API.Usuario_API;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.POJO.APIError;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.R;
import br.com.beltebex.project.TabFragment.Perfil_tab_feed;
import br.com.beltebex.project.TabFragment.Perfil_tab_informacoes;
import br.com.beltebex.project.Utils.ErrorUtils;
import br.com.beltebex.project.Utils.ImageUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;

import com.google.firebase.iid.FirebaseInstanceId;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MeuPerfilActivity extends AppBaseActivity {

    private ImageView iv_perfil;
    private TextView tx_nome, tx_cargo;
    private LinearLayout bt_edit_picture;
    private FrameLayout bt_editar_perfil;
    private TextView bt_feed;
    private TextView bt_about;
    /**
     * Last crop result; saveImage does nothing while it is null.
     */
    private Uri mImageUri;

    /**
     * Read from stored authentication once in onCreate and replaced by the server response after a
     * successful upload; tabs and the avatar viewer read it at click time.
     */
    private Usuario mUsuario;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_meu_perfil);

        mUsuario = Authentication.getAuthenticated(this);

        if (mUsuario != null) {

            bt_edit_picture = (LinearLayout) findViewById(R.id.bt_editar_foto);
            bt_editar_perfil = (FrameLayout) findViewById(R.id.bt_edit_profile);

            bt_feed = (TextView) findViewById(R.id.bt_feed);
            bt_about = (TextView) findViewById(R.id.bt_about);

            // Selected tab is drawn white and the other whiteHint; the info tab starts selected,
            // matching the fragment loaded next.
            bt_about.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            bt_feed.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.whiteHint));

            Perfil_tab_informacoes about = Perfil_tab_informacoes.newInstance(mUsuario);
            replaceFragment(about);

            iv_perfil = (ImageView) findViewById(R.id.iv_perfil);
            tx_nome = (TextView) findViewById(R.id.tv_title);
            tx_cargo = (TextView) findViewById(R.id.tv_sub_title);

            bt_edit_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for a 1000 x 1000 crop with that as the minimum result size; the result
                    // returns to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity()
                            .setRequestedSize(1000, 1000)
                            .setMinCropResultSize(1000, 1000)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start(MeuPerfilActivity.this);
                }
            });

            iv_perfil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePostActivity.launch(MeuPerfilActivity.this, iv_perfil, mUsuario.Avatar);
                }
            });

            bt_editar_perfil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MeuPerfilActivity.this, EditarPerfilActivity.class);
                    startActivity(intent);
                }
            });

            tx_nome.setText(mUsuario.Nome);
            tx_cargo.setText(mUsuario.Empresa);
            ImageUtils.LoadImageByUrl(this, mUsuario.Avatar, iv_perfil);

            iv_perfil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePostActivity.launch(MeuPerfilActivity.this, iv_perfil, mUsuario.Avatar);
                }
            });

            bt_feed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bt_about.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.whiteHint));
                    bt_feed.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                    // The posts are copied into a new ArrayList before being handed to the feed
                    // fragment.
                    Perfil_tab_feed feed = Perfil_tab_feed.newInstance(new ArrayList<>(mUsuario.Postagens), false, false);
                    replaceFragment(feed);
                }
            });

            bt_about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bt_about.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    bt_feed.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.whiteHint));

                    Perfil_tab_informacoes about = Perfil_tab_informacoes.newInstance(mUsuario);
                    replaceFragment(about);
                }
            });
        }
    }

    private void saveImage() {

        if (mImageUri != null){
            // mUsuario is changed before the request; the server's user replaces it on success,
            // and the address it had comes back if the upload fails.
            final String avatar = mUsuario.Avatar;
            // The avatar field carries the Base64 image read from the file at the crop URI's path,
            // not an address.
            mUsuario.Avatar = ImageUtils.ConvertBitmapTo64(mImageUri.getPath());
            // The current Firebase token is sent with the profile in the same request.
            mUsuario.FirebaseToken = FirebaseInstanceId.getInstance().getToken();

            Retrofit retrofit = ServiceGenerator.retrofit(Usuario.class);
            Usuario_API service = retrofit.create(Usuario_API.class);

            service.RegisterComplete(ServiceGenerator.getHeaders(this), mUsuario).enqueue(new Callback<Usuario>() {
                @Override
                public void onResponse(Call<Usuario> call, Response<Usuario> response) {
                    if (response.isSuccessful()) {

                        // The view already shows the cropped image from onActivityResult, so only
                        // the stored data and the field are updated here.
                        Authentication.setAuthenticated(MeuPerfilActivity.this, response.body());
                        mUsuario = response.body();
                        Toast.makeText(MeuPerfilActivity.this, "Sua foto de perfil foi atualizada!", Toast.LENGTH_SHORT).show();

                    } else {
                        // Restores the old avatar value and shows the error message parsed from
                        // the response body.
                        mUsuario.Avatar = avatar;
                        APIError error = ErrorUtils.parseError(response);
                        Toast.makeText(getApplicationContext(), error.getError(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Usuario> call, Throwable t) {
                    HiddenProgressBar();
                    // Restores the old avatar value after a network failure.
                    mUsuario.Avatar = avatar;
                    Toast.makeText(getApplicationContext(), "Nã foi possivel conectar-se ao servidor \ntente novamente..", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            // A cancelled or failed crop leaves the picture unchanged; on success the preview is
            // set before the upload, so it stays even if the upload fails.
            if (resultCode == RESULT_OK) {
                iv_perfil.setImageURI(result.getUri());
                mImageUri = result.getUri();

                saveImage();
            }
        }
    }

    /**
     * Replaces the tab content without the back stack, so Back leaves the profile instead of
     * stepping through tabs.
     */
    protected void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(R.id.layout_fragment, fragment);
        transaction.commit();
    }
}
