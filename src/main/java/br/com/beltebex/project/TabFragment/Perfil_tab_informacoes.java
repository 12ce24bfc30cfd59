/*
 * Shows one user's profile details in a tab. newInstance stores the Usuario in the fragment's
 * arguments, onCreate reads it back, and onCreateView fills each TextView from it. Null or empty
 * fields are left untouched, so those views keep the layout's own text and color. Filled fields
 * get their value and a gray color. The site row is then hidden.
 */
package br.com.beltebex.project.TabFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.R;

public class Perfil_tab_informacoes extends Fragment {

    private View vw;
    private Usuario mUsuario;

    private TextView tb_nome;
    private TextView tb_cargo;
    private TextView tb_empresa;
    private TextView tb_cidade;
    private TextView tb_telefone;
    private TextView tb_email;
    private TextView tb_site;
    private TextView tb_descricao;
    private TextView tb_classification;

    public Perfil_tab_informacoes() {
    }

    /**
     * The user goes into the arguments bundle under the key "Usuario", which is the key onCreate
     * reads back.
     */
    public static Perfil_tab_informacoes newInstance(Usuario usuario) {
        Perfil_tab_informacoes f = new Perfil_tab_informacoes();
        Bundle bdl = new Bundle();
        bdl.putSerializable("Usuario", usuario);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance: with no arguments, getArguments() is
        // null and this line throws.
        mUsuario = (Usuario) getArguments().getSerializable("Usuario");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vw = inflater.inflate(R.layout.tab_fragment_informacoes, container, false);
        tb_nome         = (TextView) vw.findViewById(R.id.tv_nome);
        tb_cargo        = (TextView) vw.findViewById(R.id.tv_cargo);
        tb_empresa      = (TextView) vw.findViewById(R.id.tv_empresa);
        tb_cidade       = (TextView) vw.findViewById(R.id.tv_cidade);
        tb_telefone     = (TextView) vw.findViewById(R.id.tv_telefone);
        tb_email        = (TextView) vw.findViewById(R.id.tv_email);
        tb_site         = (TextView) vw.findViewById(R.id.tv_site);
        tb_descricao    = (TextView) vw.findViewById(R.id.tv_descricao);
        tb_classification= (TextView) vw.findViewById(R.id.tv_classification);

        setTexto(tb_nome, mUsuario.Nome);
        setTexto(tb_cargo, mUsuario.Cargo);
        setTexto(tb_empresa, mUsuario.Empresa);
        // City and state are shown together in one view, built by getCidadeUF.
        setTexto(tb_cidade, getCidadeUF(mUsuario.Cidade, mUsuario.UF));
        setTexto(tb_telefone, mUsuario.Telefone);
        setTexto(tb_email, mUsuario.Email);
        setTexto(tb_site, mUsuario.Site);
        setTexto(tb_descricao, mUsuario.Descricao);
        setTexto(tb_classification, mUsuario.user_classification_name);

        configure();

        return vw;
    }


    /**
     * Hides the whole site row whatever it holds, even after setTexto has filled tb_site.
     */
    private void configure() {
        vw.findViewById(R.id.ll_site).setVisibility(View.GONE);

    }

    /**
     * With both parts non-empty, gives "city - uf": ("Natal", "RN") gives "Natal - RN". With only
     * a city, gives the city. With no city, returns uf as given, so ("", "RN") gives "RN" and
     * (null, null) gives null, which setTexto then ignores.
     */
    private String getCidadeUF(String cidade, String uf) {
        String valor = null;

        if (cidade != null && !cidade.isEmpty()){
            if (uf != null && !uf.isEmpty()){
                valor = cidade + " - " + uf;
            } else {
                valor = cidade;
            }
        } else {
            valor = uf;
        }

        return valor;
    }

    /**
     * Only a non-empty value changes the view; null or "" keeps the layout's default text and
     * color. getActivity() is non-null here because this runs only from onCreateView.
     */
    private void setTexto(TextView textView, String value){
        if (value != null && !value.isEmpty()) {
            textView.setText(value);
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray6666));
        }
    }


}
