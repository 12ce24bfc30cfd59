/*
 * Shows MenuAgenda entries as a RecyclerView list, and each item_menu_extra row displays only the
 * entry's name. A tap goes from the view holder to the optional AdapterOnClickListener along with
 * the row position. getCategory then turns that position back into the MenuAgenda from the same
 * list that getItemCount and binding use.
 */
package br.com.beltebex.project.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.POJO.MenuAgenda;
import br.com.beltebex.project.R;

import java.util.List;

public class MenuAgendaAdapter extends RecyclerView.Adapter<MenuAgendaAdapter.viewHolder> {
    public List<MenuAgenda> mList;
    private AdapterOnClickListener mAdapterOnClickListener;
    private Context mContext;
    public LayoutInflater mInflater;
    public MenuAgendaAdapter(Context context, List<MenuAgenda> data) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list object itself is kept. Later changes to it are read on the next bind
        // or count, once RecyclerView is notified of them.
        mList = data;
        this.mContext = context;
    }

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }
    @Override
    public viewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_menu_extra, viewGroup, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int i) {
        final MenuAgenda menuAgenda = mList.get(i);
        holder.tv_titulo.setText(menuAgenda.name);
    }
    /**
     * Takes the same index that the click listener receives.
     */
    public MenuAgenda getCategory(int i){
        return mList.get(i);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
    public class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_titulo;
        public viewHolder(View itemView) {
            super(itemView);
            tv_titulo = (TextView) itemView.findViewById(R.id.tv_titulo);
            // The holder acts as its own click listener, attached once when the view is created
            // rather than on every bind.
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // With no listener set, taps do nothing.
            if(mAdapterOnClickListener!=null){
                mAdapterOnClickListener.onAdapterOnClickListener(view,getPosition());
            }
        }
    }
}
