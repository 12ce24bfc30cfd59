/*
 * Lists polls in a RecyclerView, with one item_enquete row per Poll showing only its title. A
 * tapped row passes its position to the listener set with setmAdapterOnClickListener, and getPoll
 * maps that position back to the Poll.
 */
package br.com.beltebex.project.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.beltebex.project.Classes.Poll;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;

import java.util.List;

public class EnqueteAdapter extends RecyclerView.Adapter<EnqueteAdapter.viewHolder> {

    /**
     * The caller's list, not a copy, so the caller must call a notify method after changing it or
     * rows go stale.
     */
    public List<Poll> mList;
    public LayoutInflater mInflater;
    private Context mContext;
    private AdapterOnClickListener mAdapterOnClickListener;

    public EnqueteAdapter(Context context, List<Poll> list) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        mContext = context;

    }

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_enquete, parent, false);
        return new viewHolder(view);
    }


    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        // Only the title is bound; nothing else in the Poll reaches the row.
        Poll poll = mList.get(position);
        holder.tv_titulo.setText(poll.Titulo);

    }

    public Poll getPoll(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the title view and registers itself as the click handler for the whole row.
     */
    public class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_titulo;

        public viewHolder(View view) {
            super(view);
            tv_titulo = (TextView) view.findViewById(R.id.tv_titulo);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Skipped when no listener has been set. getPosition reflects the row's position at
            // the moment of the tap.
            if (mAdapterOnClickListener != null)
                mAdapterOnClickListener.onAdapterOnClickListener(v, getPosition());
        }
    }
}
