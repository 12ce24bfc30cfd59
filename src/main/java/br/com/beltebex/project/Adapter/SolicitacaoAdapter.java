/*
 * Shows a list of Solicitacao requests, each with the requester's name, a location line and an
 * avatar, plus accept and decline buttons. The constructor keeps the caller's list as mListShow
 * and gets a LayoutInflater from the context. onBindViewHolder reads everything from the request's
 * Solicitante, so that object must not be null. The row and both buttons share one click handler.
 * That handler passes the clicked view and the position to the listener set through
 * setmAdapterOnClickListener.
 */
package br.com.beltebex.project.Adapter;

import android.app.Activity;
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

public class SolicitacaoAdapter extends RecyclerView.Adapter<SolicitacaoAdapter.ViewHolder> {
    private Context mContext;
    /**
     * This is the caller's list, read by onBindViewHolder, getSolicitacao and getItemCount.
     * Changes to it need a notify call on the adapter.
     */
    public List<Solicitacao> mListShow;
    public LayoutInflater mInflater;

    private AdapterOnClickListener mAdapterOnClickListener;

    private boolean isLoading = false;

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }

    public SolicitacaoAdapter(Context mContext, List<Solicitacao> mList) {
        mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.mListShow = mList;
        this.mContext = mContext;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = mInflater.inflate(R.layout.item_solicitacao, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Solicitacao solicitacao = mListShow.get(position);

        // The second line falls back in order. A non-empty Cidade is shown first, then a non-empty
        // Empresa, and otherwise "Indisponível". For example, an empty Cidade with Empresa set to
        // "X" shows "X". If both are null or empty, it shows "Indisponível".
        String cidade = "Indisponível";
        if (solicitacao.Solicitante.Cidade != null && !solicitacao.Solicitante.Cidade.isEmpty())
            cidade = solicitacao.Solicitante.Cidade;
        else if (solicitacao.Solicitante.Empresa != null && !solicitacao.Solicitante.Empresa.isEmpty())
            cidade = solicitacao.Solicitante.Empresa;


        holder.tv_nome.setText(solicitacao.Solicitante.Nome);
        // tv_cidade may show the company when there is no city, as chosen above.
        holder.tv_cidade.setText(cidade);

        // The requester's avatar thumbnail is loaded through ImageUtils on every bind, which
        // replaces the image left in a recycled row.
        ImageUtils.LoadImageByUrl(mContext, solicitacao.Solicitante.AvatarThumb, holder.img_perfil);
    }

    public Solicitacao getSolicitacao(int position) {
        // Listeners call this with the position from onClick. The position must lie inside
        // mListShow.
        return (mListShow.get(position));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mListShow.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_nome, tv_cidade;
        public ImageView img_perfil;
        /**
         * The accept and decline controls are found as TextViews and act as buttons through the
         * shared click handler.
         */
        public TextView bt_aceitar, bt_recusar;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_nome = (TextView) itemView.findViewById(R.id.tv_nome);
            tv_cidade = (TextView) itemView.findViewById(R.id.tv_cidade);
            img_perfil = (ImageView) itemView.findViewById(R.id.img_perfil);
            bt_aceitar = (TextView) itemView.findViewById(R.id.bt_aceitar);
            bt_recusar = (TextView) itemView.findViewById(R.id.bt_recusar);

            // All three views use the same handler. The listener tells a row tap from an accept or
            // decline tap by the View it receives, for example by its id.
            itemView.setOnClickListener(this);
            bt_aceitar.setOnClickListener(this);
            bt_recusar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The clicked view and the holder's current position are passed on. With no listener
            // set, all three taps do nothing.
            if (mAdapterOnClickListener != null)
                mAdapterOnClickListener.onAdapterOnClickListener(v, getPosition());
        }
    }
}
