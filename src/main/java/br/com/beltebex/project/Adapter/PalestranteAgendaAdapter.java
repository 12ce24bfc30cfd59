/*
 * Shows a list of Palestrante objects for the agenda as RecyclerView rows. Each
 * item_palestrante_agenda row shows the speaker's name, company, role and avatar thumbnail. The
 * constructor keeps the caller's list by reference and gets a LayoutInflater from the context. The
 * ViewHolder finds its four views once per inflated row, and onBindViewHolder refills them for
 * each position. A row click goes to the listener set through setmAdapterOnClickListener, along
 * with the position. If no listener is set, the click is ignored.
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

import br.com.beltebex.project.Classes.Palestrante;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;

import java.util.List;

/**
 * Adapter da lista de palestrante da agenda
 */
public class PalestranteAgendaAdapter extends RecyclerView.Adapter<PalestranteAgendaAdapter.ViewHolder> {

    private Context mContext;
    /**
     * This is the caller's own list, not a copy, so any change to it needs a notify call on the
     * adapter.
     */
    public List<Palestrante> mList;
    public LayoutInflater mInflater;

    private AdapterOnClickListener mAdapterOnClickListener;

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }

    public PalestranteAgendaAdapter(Context mContext, List<Palestrante> mList) {
        mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_palestrante_agenda, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Palestrante palestrante = getItem(position);

        holder.tv_nome.setText(palestrante.Nome);
        holder.tv_empresa.setText(palestrante.Empresa);
        // Unlike PalestranteAdapter, this row shows both Empresa and Cargo, each in its own view.
        holder.tv_cargo.setText(palestrante.Cargo);

        // Every bind reloads the image, so a recycled row never keeps the previous speaker's
        // avatar.
        ImageUtils.LoadImageByUrl(mContext, palestrante.AvatarThumb, holder.img_perfil);
    }

    public Palestrante getItem(int position) {
        // Valid positions run from 0 to getItemCount()-1. Any other value makes List.get throw.
        return (mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_nome, tv_empresa, tv_cargo;
        public ImageView img_perfil;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_nome = (TextView) itemView.findViewById(R.id.tv_nome);
            tv_empresa = (TextView) itemView.findViewById(R.id.tv_empresa);
            tv_cargo = (TextView) itemView.findViewById(R.id.tv_cargo);
            img_perfil = (ImageView) itemView.findViewById(R.id.img_perfil);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The clicked view and the holder's current position are passed on. The listener is
            // checked for null each time, so it can be set after the rows exist.
            if (mAdapterOnClickListener != null) mAdapterOnClickListener.onAdapterOnClickListener(v, getPosition());
        }
    }
}
