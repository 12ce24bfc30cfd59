/*
 * Lists Curtida entries in a RecyclerView, one item_usuario row each with the name, the Data value
 * and a photo loaded from Photo. Rows are inflated with the inflater taken from the context in the
 * constructor. Each holder forwards taps, with the adapter position, to the optional
 * AdapterOnClickListener, and getCurtida maps that position back to the entry in the same list
 * that getItemCount counts.
 */
package br.com.beltebex.project.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.POJO.Curtida;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;

import java.util.List;

public class LikeAdapter extends RecyclerView.Adapter<LikeAdapter.UsuarioViewHolder> {
    public List<Curtida> mList;
    private AdapterOnClickListener mAdapterOnClickListener;
    private Context mContext;
    public LayoutInflater mInflater;
    public LikeAdapter(Context context, List<Curtida> data) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = data;
        this.mContext = context;
    }

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }

    @Override
    public UsuarioViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_usuario, viewGroup, false);
        return new UsuarioViewHolder(view);
    }
    @Override
    public void onBindViewHolder(UsuarioViewHolder holder, int i) {
        final Curtida curtida = mList.get(i);
        holder.tv_nome.setText(curtida.Nome);
        // The Data field is shown in the view with id tv_cidade.
        holder.tv_cidade.setText(curtida.Data);
        // Loading the photo is delegated to ImageUtils, which gets the context, the Photo URL and
        // the target view.
        ImageUtils.LoadImageByUrl(mContext, curtida.Photo, holder.img_perfil);

    }
    public Curtida getCurtida(int i){
        return mList.get(i);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
    public class UsuarioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_nome,tv_cidade;
        public ImageView img_perfil;
        public UsuarioViewHolder(View itemView) {
            super(itemView);
            tv_nome = (TextView) itemView.findViewById(R.id.tv_nome);
            tv_cidade = (TextView) itemView.findViewById(R.id.tv_cidade);
            img_perfil = (ImageView) itemView.findViewById(R.id.img_perfil);

            // The listener is registered once per created holder. The row is resolved at click
            // time through getPosition, so a recycled holder reports the row it shows now.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until a listener has been registered.
            if(mAdapterOnClickListener!=null){
                mAdapterOnClickListener.onAdapterOnClickListener(view,getPosition());
            }
        }
    }
}
