package br.com.beltebex.project.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.beltebex.project.Classes.Comentario;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;

import java.util.List;

/**
 * Comments of a post, each row with the author's photo and name, the message and the time. The
 * list is the caller's, which appends to it and notifies.
 */
public class ComentarioAdapter extends RecyclerView.Adapter<ComentarioAdapter.ComentarioViewHolder> {
    public List<Comentario> mList;
    private Context mContext;
    public LayoutInflater mInflater;

    public ComentarioAdapter(Context context, List<Comentario> data) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = data;
        this.mContext = context;
    }

    @Override
    public ComentarioViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_usuario, viewGroup, false);
        return new ComentarioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComentarioViewHolder holder, int i) {
        Comentario comentario = mList.get(i);
        holder.tv_nome.setText(comentario.Usuario.Nome);
        // Like ContatosAdapter, the message goes into tv_cidade and the time into tv_action of the
        // shared item_usuario layout.
        holder.tv_mensagem.setText(comentario.Mensagem);
        holder.tv_time.setText(comentario.Data);
        holder.tv_time.setVisibility(View.VISIBLE);
        ImageUtils.LoadImageByUrl(mContext, comentario.Usuario.AvatarThumb, holder.img_perfil);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ComentarioViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_nome, tv_mensagem, tv_time;
        public ImageView img_perfil;

        public ComentarioViewHolder(View itemView) {
            super(itemView);
            tv_nome = (TextView) itemView.findViewById(R.id.tv_nome);
            tv_mensagem = (TextView) itemView.findViewById(R.id.tv_cidade);
            tv_time = (TextView) itemView.findViewById(R.id.tv_action);
            img_perfil = (ImageView) itemView.findViewById(R.id.img_perfil);
        }
    }
}
