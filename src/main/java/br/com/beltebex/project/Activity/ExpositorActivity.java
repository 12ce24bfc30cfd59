/*
 * Shows one exhibitor's profile, taken either from a serialized Expositor in the intent or fetched
 * from the server by an integer id. Without either, or when the fetch does not succeed, the screen
 * finishes. Once mExpositor is set, setMidiasSociais reveals and wires the social-network and chat
 * buttons whose data is present. setContent then fills the title, texts and product images and
 * hides the progress bar. Both methods read the same mExpositor and must run only after it is
 * assigned, which is why the fetch path calls them from its callback.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.beltebex.project.API.Expositor_API;
import br.com.beltebex.project.Classes.Expositor;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpositorActivity extends BaseActivity
{
    private ImageView img_logo, img_produto_1, img_produto_2, img_produto_3, bt_facebook, bt_twitter, bt_linkedin,bt_instagram;
    private FrameLayout bt_send_msg;
     private TextView tv_nome,tv_short_desc,tv_telefone,tv_email,tv_site,tv_descricao;
    /**
     * Filled either from the intent or from the server. Every method after onCreate reads it and
     * assumes it is set.
     */
    private Expositor mExpositor;

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_expositor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Stays visible until setContent hides it; the paths that finish the screen never hide it.
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

        img_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_nome = (TextView) findViewById(R.id.tv_title);
        tv_short_desc = (TextView) findViewById(R.id.tv_sub_title);
        tv_telefone = (TextView) findViewById(R.id.tv_telefone);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_site = (TextView) findViewById(R.id.tv_site);
        tv_descricao  = (TextView) findViewById(R.id.tv_descricao);
        bt_send_msg = (FrameLayout) findViewById(R.id.bt_chat);

        img_produto_1 = (ImageView) findViewById(R.id.img_produto_1);
        img_produto_2 = (ImageView) findViewById(R.id.img_produto_2);
        img_produto_3 = (ImageView) findViewById(R.id.img_produto_3);

        bt_facebook = (ImageView) findViewById(R.id.bt_facebook);
        bt_instagram = (ImageView) findViewById(R.id.bt_instagram);
        bt_linkedin = (ImageView) findViewById(R.id.bt_linkedin);
        bt_twitter = (ImageView) findViewById(R.id.bt_twitter);

        // A whole Expositor passed as a serializable extra wins over an id, and the id is used
        // only when that extra is absent. Because 0 is the default for a missing int extra, an id
        // of 0 is treated as absent and the screen closes.
        if(getIntent().getSerializableExtra("expositor") != null)
        {
            mExpositor = ((Expositor) getIntent().getSerializableExtra("expositor"));
            setMidiasSociais();
            setContent();
        }
        else if(getIntent().getIntExtra("expositorId", 0) != 0)
        {
            int id = getIntent().getIntExtra("expositorId", 0);

            Expositor_API api = ServiceGenerator.retrofit().create(Expositor_API.class);

            Call<Expositor> call = api.GetExpositor(ServiceGenerator.getHeaders(this), id);
            // The social and content setup runs inside the callback, after mExpositor exists.
            call.enqueue(new Callback<Expositor>()
            {
                @Override
                public void onResponse(Call<Expositor> call, Response<Expositor> response)
                {
                    if(response.isSuccessful())
                    {
                        mExpositor = response.body();
                        setMidiasSociais();
                        setContent();
                    }
                    else
                    {
                        // Any unsuccessful reply, like a network failure below, closes the screen
                        // rather than showing partial data.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<Expositor> call, Throwable t) { finish(); }
            });
        }
        else
        {
            finish();
        }
    }

    private void setMidiasSociais()
    {
        // Each network button is made visible and wired only when its field is non-null and
        // non-empty; otherwise it keeps the visibility the layout gives it. Each listener reads
        // mExpositor at click time.
        if(mExpositor.Facebook != null && !mExpositor.Facebook.isEmpty())
        {
            bt_facebook.setVisibility(View.VISIBLE);
            bt_facebook.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The stored value is passed through ServiceGenerator.getUrl before parsing,
                    // and the resulting URI opens in whatever app handles ACTION_VIEW for it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceGenerator.getUrl(mExpositor.Facebook)));
                    startActivity(browserIntent);
                }
            });
        }

        if(mExpositor.Twitter != null && !mExpositor.Twitter.isEmpty())
        {
            bt_twitter.setVisibility(View.VISIBLE);
            bt_twitter.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceGenerator.getUrl(mExpositor.Twitter)));
                    startActivity(browserIntent);
                }
            });
        }

        if(mExpositor.Linkedin != null && !mExpositor.Linkedin.isEmpty())
        {
            bt_linkedin.setVisibility(View.VISIBLE);
            bt_linkedin.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceGenerator.getUrl(mExpositor.Linkedin)));
                    startActivity(browserIntent);
                }
            });
        }

        if(mExpositor.Instagram != null && !mExpositor.Instagram.isEmpty())
        {
            bt_instagram.setVisibility(View.VISIBLE);
            bt_instagram.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceGenerator.getUrl(mExpositor.Instagram)));
                    startActivity(browserIntent);
                }
            });
        }

        // The chat button needs a ModeradorId. That id is handed to ChatActivity under the key
        // UsuarioId.
        if(mExpositor.ModeradorId != null && !mExpositor.ModeradorId.isEmpty())
        {
            bt_send_msg.setVisibility(View.VISIBLE);
            bt_send_msg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent i = new Intent(ExpositorActivity.this, ChatActivity.class);
                    i.putExtra("UsuarioId", mExpositor.ModeradorId);
                    startActivity(i);
                }
            });
        }
    }

    private void setContent()
    {
        setTitle(mExpositor.Nome);

        // All four images are requested first. The product views with no URL are then hidden, so
        // no empty slot remains.
        ImageUtils.LoadImageByUrl(ExpositorActivity.this, mExpositor.Logo, img_logo);
        ImageUtils.LoadImageByUrl(ExpositorActivity.this, mExpositor.ImagemProduto1, img_produto_1);
        ImageUtils.LoadImageByUrl(ExpositorActivity.this, mExpositor.ImagemProduto2, img_produto_2);
        ImageUtils.LoadImageByUrl(ExpositorActivity.this, mExpositor.ImagemProduto3, img_produto_3);

        if(mExpositor.ImagemProduto1 == null || mExpositor.ImagemProduto1.isEmpty())
        {
            img_produto_1.setVisibility(View.GONE);
        }
        if(mExpositor.ImagemProduto2 == null || mExpositor.ImagemProduto2.isEmpty())
        {
            img_produto_2.setVisibility(View.GONE);
        }
        if(mExpositor.ImagemProduto3 == null || mExpositor.ImagemProduto3.isEmpty())
        {
            img_produto_3.setVisibility(View.GONE);
        }

        // Listeners are attached even to hidden product views, but a view set to GONE receives no
        // clicks, so only shown images open.
        img_produto_1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ImagePostActivity receives the tapped view together with the URL of that product
                // image.
                ImagePostActivity.launch(ExpositorActivity.this, img_produto_1, mExpositor.ImagemProduto1);
            }
        });
        img_produto_2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ImagePostActivity.launch(ExpositorActivity.this, img_produto_2, mExpositor.ImagemProduto2);
            }
        });
        img_produto_3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ImagePostActivity.launch(ExpositorActivity.this, img_produto_3, mExpositor.ImagemProduto3);
            }
        });

        tv_nome.setText(mExpositor.Nome);
        tv_short_desc.setText(mExpositor.BreveDescricao);
        // These four go through setTexto, so an absent value leaves the layout's own text and
        // color. Name and short description are set directly, even when null.
        setTexto(tv_telefone, mExpositor.Telefone);
        setTexto(tv_email, mExpositor.Email);
        setTexto(tv_site, mExpositor.Site);
        setTexto(tv_descricao, mExpositor.Descricao);

        // Reached on both the extra path and the fetched path, after all content is bound.
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }

    /**
     * Writes the text and switches its color to gray6666 only when the text is non-null and
     * non-empty; otherwise the view is left untouched.
     */
    private void setTexto(TextView v, String text)
    {
        if(text != null && !text.isEmpty())
        {
            v.setText(text);
            v.setTextColor(ContextCompat.getColor(ExpositorActivity.this, R.color.gray6666));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's home arrow acts like the back button. The call still falls through to
        // super, whose result is returned.
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
