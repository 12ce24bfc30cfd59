/*
 * Shows a speaker's details from the serializable "palestrante" intent extra and finishes at once
 * when the extra is missing. Name and role fill the header, four detail fields are filled only
 * when their value has text, and tapping the avatar opens it full screen.
 */
package br.com.beltebex.project.Activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.beltebex.project.Classes.Palestrante;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;

public class PalestranteActivity extends BaseActivity {

    private Palestrante mPalestrante;

    private TextView tv_title, tv_subtitle;
    private TextView tv_nome, tv_empresa, tv_cargo, tv_descricao;
    private ImageView img_logo;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_palestrante;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Visible while the views are filled; setContent hides it at its end.
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

        img_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_sub_title);

        tv_nome = (TextView) findViewById(R.id.tv_nome);
        tv_empresa = (TextView) findViewById(R.id.tv_empresa);
        tv_cargo = (TextView) findViewById(R.id.tv_cargo);
        tv_descricao = (TextView) findViewById(R.id.tv_descricao);

        if (getIntent().getSerializableExtra("palestrante") != null) {
            mPalestrante = (Palestrante) getIntent().getSerializableExtra("palestrante");
            setContent();
        } else {
            finish();
        }
    }

    private void setContent() {

        setTitle(mPalestrante.Nome);
        ImageUtils.LoadImageByUrl(this, mPalestrante.Avatar, img_logo);
        tv_title.setText(mPalestrante.Nome);
        tv_subtitle.setText(mPalestrante.Cargo);

        setTexto(tv_nome, mPalestrante.Nome);
        setTexto(tv_empresa, mPalestrante.Empresa);
        setTexto(tv_cargo, mPalestrante.Cargo);
        setTexto(tv_descricao, mPalestrante.Curriculo);

        img_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePostActivity.launch(PalestranteActivity.this, img_logo, mPalestrante.Avatar);
            }
        });

        findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }

    /**
     * Null or empty text leaves the view with the text and color set in the layout; only a real
     * value is written and recolored, e.g. an empty Curriculo keeps the description view as the
     * layout defines it.
     */
    private void setTexto(TextView textView, String texto){
        if (texto != null && !texto.isEmpty()){
            textView.setText(texto);
            textView.setTextColor(ContextCompat.getColor(this, R.color._74black));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as Back, but the item is still passed to the base class afterwards.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
