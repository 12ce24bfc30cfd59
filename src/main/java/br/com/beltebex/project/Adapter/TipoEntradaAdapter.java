package br.com.beltebex.project.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.POJO.EntranceType;
import br.com.beltebex.project.R;

import java.util.List;

/**
 * Adapter da lista de tipos de entrada
 */
public class TipoEntradaAdapter extends RecyclerView.Adapter<TipoEntradaAdapter.EntranceTypeViewHolder> {

    public LayoutInflater mInflater;
    /**
     * Held by reference; no Context is kept since only text is bound.
     */
    public List<EntranceType> mList;

    private AdapterOnClickListener mAdapterOnClickListener;

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public TipoEntradaAdapter(Context context, List<EntranceType> entranceTypes) {
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.mList = entranceTypes;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public EntranceTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses item_entrance, which must contain tv_nome.
        View v = mInflater.inflate(R.layout.item_entrance, parent, false);
        return new EntranceTypeViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(EntranceTypeViewHolder holder, int position) {
        EntranceType entranceType = mList.get(position);

        // Only the name is shown; other fields of the entrance type are not displayed.
        holder.tv_nome.setText(entranceType.name);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * There is no item getter here, so callers read mList directly with the reported position.
     */
    public class EntranceTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_nome;

        public EntranceTypeViewHolder(View itemView) {
            super(itemView);

            tv_nome = (TextView) itemView.findViewById(R.id.tv_nome);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the clicked row's position; nothing happens without a listener.
            if (mAdapterOnClickListener != null) mAdapterOnClickListener.onAdapterOnClickListener(v, getPosition());
        }
    }
}
