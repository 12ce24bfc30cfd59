/*
 * Binds the caller's list of posts to item_publicacao rows and reports row clicks through an
 * optional AdapterOnClickListener. The listener is read at click time, so it can be set after
 * construction; clicks before that are ignored. getPublicacao lets the listener turn the reported
 * position back into a post. Changes to the list reach the screen only when the caller notifies
 * the adapter.
 */
package br.com.beltebex.project.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.beltebex.project.Classes.Publicacao;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;

import java.util.List;

/**
 * Lists posts with the author's photo and name, the time, the text, the photo and the like and
 * comment counts. The list shown is the caller's own list, not a copy.
 */
public class PublicacaoAdapter extends RecyclerView.Adapter<PublicacaoAdapter.ViewHolder> {

    public List<Publicacao> mList;
    public LayoutInflater mInflater;
    private Context mContext;
    /**
     * Null until setmAdapterOnClickListener is called, and ViewHolder checks for that before each
     * use.
     */
    private AdapterOnClickListener mAdapterOnClickListener;

    public PublicacaoAdapter(Context context, List<Publicacao> list) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        mContext = context;
    }

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_publicacao, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Publicacao publicacao = mList.get(position);

        // The author and its fields are read without checks, so every post must have its Usuario
        // set.
        holder.tv_nome.setText(publicacao.Usuario.Nome);
        holder.tv_horario.setText(publicacao.Data);
        holder.tv_descricao.setText(publicacao.Mensagem);
        holder.tv_curtidas.setText(String.valueOf(publicacao.Curtidas));
        // A count of 3 shows as "3 comentários", while the like count shows the bare number.
        holder.tv_comentarios.setText(String.valueOf(publicacao.Comentarios) + " comentários");

        // Loaded on every bind, for the post currently in the row.
        ImageUtils.LoadImageByUrl(mContext, publicacao.Usuario.AvatarThumb, holder.img_perfil);

        // A post without a photo hides the image, so a recycled row does not keep another post's.
        if (publicacao.Photo != null && !publicacao.Photo.isEmpty()) {
            holder.img_publicacao.setVisibility(View.VISIBLE);
            ImageUtils.LoadImageByUrl(mContext, publicacao.Photo, holder.img_publicacao);
        } else {
            holder.img_publicacao.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the live list, so the position must be current; a position taken before a removal can
     * point at a different post.
     */
    public Publicacao getPublicacao(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_nome, tv_horario, tv_descricao, tv_curtidas, tv_comentarios;
        public ImageView img_perfil, img_publicacao;

        public ViewHolder(View view) {
            super(view);
            tv_nome = (TextView) view.findViewById(R.id.tv_nome);
            tv_horario = (TextView) view.findViewById(R.id.tv_horario);
            tv_descricao = (TextView) view.findViewById(R.id.tv_descricao);
            tv_curtidas = (TextView) view.findViewById(R.id.tv_curtidas);
            tv_comentarios = (TextView) view.findViewById(R.id.tv_comentarios);
            img_perfil = (ImageView) view.findViewById(R.id.img_perfil);
            img_publicacao = (ImageView) view.findViewById(R.id.img_publicacao);
            // The whole row is the click target; taps on child views that have no listener of
            // their own also reach it.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the position RecyclerView reports for this holder at the moment of the click.
            if (mAdapterOnClickListener != null)
                mAdapterOnClickListener.onAdapterOnClickListener(v, getPosition());
        }
    }
}
