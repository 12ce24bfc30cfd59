/*
 * Full-screen zoomable image viewer that is opened through one of the two launch methods. The post
 * variant passes a Publicacao, shows its Mensagem in the bottom bar and lets a tap on the image
 * hide or show that bar. The URL variant passes only an image address and hides the bar. Each
 * launch names the shared-element transition after its extra key, and onCreate gives the image
 * view the same name so the transition links the two views. If neither extra is present, the
 * activity finishes.
 */
package br.com.beltebex.project.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.beltebex.project.Classes.Publicacao;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;

import com.github.chrisbanes.photoview.PhotoView;

public class ImagePostActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_POST = "DetailActivity:imagePost";
    public static final String EXTRA_IMAGE = "DetailActivity:image";

    private PhotoView mImageView;
    private TextView mDescricao;
    private LinearLayout mBottomView;
    /**
     * Starts as true because the bottom bar is visible when the post variant opens; each tap
     * changes the visibility and then flips this flag.
     */
    private boolean mShowDescription = true;

    private Publicacao mPostagem;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_image_post;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String Url = "";

        mImageView = findViewById(R.id.img_publicacao);
        mDescricao = findViewById(R.id.tv_descricao);
        mBottomView = findViewById(R.id.view_bottom);

        // Limits PhotoView zoom to twice the fitted scale.
        mImageView.setMaximumScale(2);

        Bundle mBundle = getIntent().getExtras();

        if (mBundle != null) {
            // The post extra is checked first, so an intent that carries both keys is shown as a
            // post.
            if (mBundle.containsKey(EXTRA_IMAGE_POST)) {
                // Read back with getSerializableExtra, so a Publicacao must travel as a
                // Serializable extra.
                mPostagem = (Publicacao) getIntent().getSerializableExtra(EXTRA_IMAGE_POST);

                mDescricao.setText(mPostagem.Mensagem);
                Url = mPostagem.Photo;
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The first tap hides the bar with GONE, which frees its space for the
                        // image, and the next tap shows it again.
                        if (mShowDescription){
                            mBottomView.setVisibility(View.GONE);
                        }else{
                            mBottomView.setVisibility(View.VISIBLE);
                        }
                        mShowDescription = !mShowDescription;
                    }
                });
                // Must equal the name that launch passed to makeSceneTransitionAnimation, or the
                // shared image transition has no target view; the same applies to EXTRA_IMAGE
                // below.
                ViewCompat.setTransitionName(mImageView, EXTRA_IMAGE_POST);
            }else if (mBundle.containsKey(EXTRA_IMAGE)){
                Url = getIntent().getStringExtra(EXTRA_IMAGE);
                mBottomView.setVisibility(View.GONE);
                ViewCompat.setTransitionName(mImageView, EXTRA_IMAGE);
            }
            else {
                finish();
            }
        } else {
            finish();
        }

        ImageUtils.LoadImageByUrl(this, Url, mImageView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, which lets the platform play the
        // shared-element transition in reverse instead of simply closing the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the viewer for a post; transitionView animates into the full-screen image under the
     * EXTRA_IMAGE_POST transition name.
     */
    public static void launch(Activity activity, View transitionView, Publicacao post) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, EXTRA_IMAGE_POST);
        Intent intent = new Intent(activity, ImagePostActivity.class);
        intent.putExtra(EXTRA_IMAGE_POST, post);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * Starts the viewer for a bare image URL with no description; transitionView animates under
     * the EXTRA_IMAGE transition name.
     */
    public static void launch(Activity activity, View transitionView, String mUrl) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, EXTRA_IMAGE);
        Intent intent = new Intent(activity, ImagePostActivity.class);
        intent.putExtra(EXTRA_IMAGE, mUrl);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }
}
