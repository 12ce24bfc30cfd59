/*
 * Shows a ranking list in which each row has a name, a points total, a placing and an avatar. The
 * row for the current user is drawn in reversed colors. The constructor keeps the caller's list
 * and gets a LayoutInflater from the context. onCreateViewHolder inflates item_ranking rows, and
 * the holder keeps the root view so onBindViewHolder can recolor its background. Row clicks go to
 * the listener set through setmAdapterOnClickListener, with the position. getRanking turns that
 * position back into the Ranking.
 */
package br.com.beltebex.project.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.beltebex.project.Classes.Ranking;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Adapter da lista de ranking
 */
public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.UsuarioViewHolder> {

    public LayoutInflater mInflater;
    /**
     * This is the caller's list, read on each bind and size query. Changes to it need a notify
     * call on the adapter.
     */
    public List<Ranking> mList;
    private Context mContext;

    private AdapterOnClickListener mAdapterOnClickListener;

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public RankingAdapter(Context context, List<Ranking> rankings) {
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.mList = rankings;
        this.mContext = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public UsuarioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_ranking, parent, false);
        return new UsuarioViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(UsuarioViewHolder holder, int position) {
        Ranking usuario = mList.get(position);

        holder.tv_nome.setText(usuario.Nome);
        // The points label is the number followed by " pts". For example, Pontos 120 shows as "120
        // pts".
        holder.tv_pontos.setText(String.valueOf(usuario.Pontos) + " pts");
        // The placing gets a ring-above character (U+02DA) added as an ordinal mark. For example,
        // Colocacao 3 shows as "3˚".
        holder.tv_posicao.setText(String.valueOf(usuario.Colocacao) + "\u02da");

        // Both branches set the background and all three text colors. Rows are recycled, so
        // setting colors only for the current user would leave the accent background on other
        // users' rows. The current user gets an accent background with white text, and every other
        // row gets a white background with dark name text and accent-colored numbers.
        if (usuario.CurrentUser) {
            holder.view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            holder.tv_nome.setTextColor(ContextCompat.getColor(mContext, R.color.branco));
            holder.tv_pontos.setTextColor(ContextCompat.getColor(mContext, R.color.branco));
            holder.tv_posicao.setTextColor(ContextCompat.getColor(mContext, R.color.branco));
        } else {
            holder.view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.branco));
            holder.tv_nome.setTextColor(ContextCompat.getColor(mContext, R.color._74black));
            holder.tv_pontos.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            holder.tv_posicao.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        }

        // The avatar thumbnail URL is loaded into the holder's RoundedImageView through ImageUtils
        // on every bind.
        ImageUtils.LoadImageByUrl(mContext, usuario.AvatarThumb, holder.img_perfil);
    }

    public Ranking getRanking(int position) {
        // Positions outside 0..size-1 make List.get throw.
        return (mList.get(position));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class UsuarioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * This is the row's root view, kept so onBindViewHolder can change its background color.
         */
        public View view;

        public TextView tv_nome, tv_posicao, tv_pontos;
        /**
         * The layout's img_perfil view must be a RoundedImageView, or this cast throws
         * ClassCastException.
         */
        public RoundedImageView img_perfil;

        public UsuarioViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            tv_nome = (TextView) itemView.findViewById(R.id.tv_nome);
            tv_posicao = (TextView) itemView.findViewById(R.id.tv_posicao);
            tv_pontos = (TextView) itemView.findViewById(R.id.tv_pontos);
            img_perfil = (RoundedImageView) itemView.findViewById(R.id.img_perfil);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mAdapterOnClickListener != null) mAdapterOnClickListener.onAdapterOnClickListener(v, getPosition());
        }
    }
}
