/*
 * Binds a list of Agenda entries to a RecyclerView, with one item_agenda row per entry showing
 * title, type, start time and end time. onCreateViewHolder inflates each row and onBindViewHolder
 * fills it from mList. A tapped row reports its position to the listener set through
 * setmAdapterOnClickListener, and the caller can pass that position to getAgenda to get the entry.
 */
package br.com.beltebex.project.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.beltebex.project.Classes.Agenda;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;

import java.util.ArrayList;
import java.util.List;

public class AgendaAdapter extends RecyclerView.Adapter<AgendaAdapter.AgendaViewHolder> {

    /**
     * The caller's own list object, not a copy, so changes the caller makes appear after it calls
     * a notify method.
     */
    private List<Agenda> mList;
    /**
     * A separate snapshot copied at construction; later changes to mList do not reach it.
     */
    private List<Agenda> mListAll;
    private LayoutInflater mInflater;
    private AdapterOnClickListener mAdapterOnClickListener;
    private Context mContext;

    public AgendaAdapter(Context context, List<Agenda> list) {
        this.mListAll = new ArrayList<Agenda>(list);
        this.mList = list;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
    }

    @Override
    public AgendaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_agenda, parent, false);
        return new AgendaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AgendaViewHolder holder, int position) {
        // The position comes from the RecyclerView and is always inside mList's current size,
        // provided the caller notified the adapter of every change.
        Agenda agenda = mList.get(position);
        holder.titulo.setText(agenda.Titulo);
        holder.categoria.setText(agenda.Tipo);
        holder.horarioInicio.setText(agenda.HorarioInicio);
        holder.horarioFim.setText(agenda.HorarioTermino);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public Agenda getAgenda(int position) {
        return mList.get(position);
    }

    /**
     * Finds each row's views once when the row is inflated and registers itself as the click
     * handler for the whole row.
     */
    public class AgendaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titulo;
        public TextView categoria;
        public TextView horarioInicio;
        public TextView horarioFim;
        public TextView localTag;
        public ImageView favorito;
        public FrameLayout layout;

        public AgendaViewHolder(View itemView) {
            super(itemView);
            titulo = (TextView) itemView.findViewById(R.id.tv_titulo);
            categoria = (TextView) itemView.findViewById(R.id.tv_categoria);
            horarioInicio = (TextView) itemView.findViewById(R.id.tv_horarioInicio);
            horarioFim = (TextView) itemView.findViewById(R.id.tv_horarioFim);
            localTag = (TextView) itemView.findViewById(R.id.tag_local);
            favorito = (ImageView) itemView.findViewById(R.id.img_favorite);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps before a listener is set are ignored. getPosition gives the row's position at
            // the moment of the tap, so it stays correct after rows are recycled.
            if (mAdapterOnClickListener != null)
                mAdapterOnClickListener.onAdapterOnClickListener(v, getPosition());
        }

    }

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }
}
