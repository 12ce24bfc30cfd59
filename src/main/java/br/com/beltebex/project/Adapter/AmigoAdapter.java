/*
 * Shows friend requests in a RecyclerView, with one item_usuario row per Solicitacao. Each row
 * shows the requesting user's name, a subtitle and an avatar. A tapped row sends its position to
 * the listener set with setmAdapterOnClickListener, and getSolicitacao maps that position back to
 * the request.
 */
package br.com.beltebex.project.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.beltebex.project.Classes.Solicitacao;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;

import java.util.List;

public class AmigoAdapter extends RecyclerView.Adapter<AmigoAdapter.UsuarioViewHolder> {

    /**
     * Shared with the caller, not copied, so the caller must notify the adapter after changing it.
     */
    public List<Solicitacao> mList;
    public LayoutInflater mInflater;
    private Context mContext;
    private AdapterOnClickListener mAdapterOnClickListener;

    public AmigoAdapter(Context context, List<Solicitacao> list) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        mContext = context;

    }

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }

    @Override
    public UsuarioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_usuario, parent, false);
        return new UsuarioViewHolder(view);
    }


    @Override
    public void onBindViewHolder(UsuarioViewHolder holder, int position) {
        Solicitacao solicitacao = mList.get(position);
        // The subtitle falls back in order: city if non-empty, else company if non-empty, else the
        // app name. For example, a requester with an empty Cidade and a null Empresa shows the app
        // name.
        String subTitle = mContext.getString(R.string.app_name);
        if (solicitacao.Solicitante.Cidade != null && !solicitacao.Solicitante.Cidade.isEmpty())
            subTitle = solicitacao.Solicitante.Cidade;
        else if (solicitacao.Solicitante.Empresa != null && !solicitacao.Solicitante.Empresa.isEmpty())
            subTitle = solicitacao.Solicitante.Empresa;
        holder.tv_nome.setText(solicitacao.Solicitante.Nome);
        holder.tv_cidade.setText(subTitle);
        // Loads the smaller thumbnail avatar URL rather than the full image.
        ImageUtils.LoadImageByUrl(mContext, solicitacao.Solicitante.AvatarThumb, holder.img_perfil);

    }

    public Solicitacao getSolicitacao(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class UsuarioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_nome;
        public TextView tv_cidade;
        public ImageView img_perfil;

        public UsuarioViewHolder(View view) {
            super(view);
            tv_nome = (TextView) view.findViewById(R.id.tv_nome);
            tv_cidade = (TextView) view.findViewById(R.id.tv_cidade);
            img_perfil = (ImageView) view.findViewById(R.id.img_perfil);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignored when no listener has been set; otherwise the listener gets the tapped row
            // and its current position.
            if (mAdapterOnClickListener != null)
                mAdapterOnClickListener.onAdapterOnClickListener(v, getPosition());
        }
    }
}
