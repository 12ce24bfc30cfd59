/*
 * Shows a list of Palestrante objects as RecyclerView rows and reports row clicks to a
 * caller-supplied listener. The constructor keeps the caller's list and gets a LayoutInflater from
 * the context. onCreateViewHolder inflates an item_usuario row, and the ViewHolder looks up its
 * views once. onBindViewHolder then fills each row with the speaker's name, company and avatar. A
 * click on a row goes to the listener set through setmAdapterOnClickListener, together with the
 * row's position. If no listener has been set, clicks do nothing.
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
 * Adapter da lista de palestrante
 */
public class PalestranteAdapter extends RecyclerView.Adapter<PalestranteAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is held by reference, so the caller must notify the adapter before changes
     * to it appear on screen.
     */
    public List<Palestrante> mList;
    public LayoutInflater mInflater;

    private AdapterOnClickListener mAdapterOnClickListener;

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }

    public PalestranteAdapter(Context mContext, List<Palestrante> mList) {
        mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_usuario, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Palestrante palestrante = getItem(position);

        holder.tv_nome.setText(palestrante.Nome);
        // The company, not the role, is shown here, in the view that the holder finds by the
        // tv_cidade id.
        holder.tv_cargo.setText(palestrante.Empresa);

        // The avatar thumbnail URL and the target ImageView are passed to ImageUtils, which loads
        // the image into the recycled row.
        ImageUtils.LoadImageByUrl(mContext, palestrante.AvatarThumb, holder.img_perfil);
    }

    public Palestrante getItem(int position) {
        // The position must be in 0..size-1, or List.get throws IndexOutOfBoundsException.
        return (mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_nome, tv_cargo;
        public ImageView img_perfil;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_nome = (TextView) itemView.findViewById(R.id.tv_nome);
            tv_cargo = (TextView) itemView.findViewById(R.id.tv_cidade);
            img_perfil = (ImageView) itemView.findViewById(R.id.img_perfil);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it matches the row's current place in the
            // list.
            if (mAdapterOnClickListener != null) mAdapterOnClickListener.onAdapterOnClickListener(v, getPosition());
        }
    }
}
