/*
 * Shows a list of Poll objects in rows built from the item_menu_extra layout. Each row shows the
 * poll title, its description as a subtitle, and an icon loaded from a URL. The constructor keeps
 * the caller's list and gets a LayoutInflater from the context. onCreateViewHolder inflates a row
 * and wraps it in the lowercase-named viewHolder class, which finds the views and listens for
 * clicks. Clicks are passed to the AdapterOnClickListener set on the adapter, with the row
 * position. getPoll lets that listener turn the position back into the Poll.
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

import br.com.beltebex.project.Classes.Poll;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;

import java.util.List;

public class PollsAdapter extends RecyclerView.Adapter<PollsAdapter.viewHolder> {

    private Context mContext;
    /**
     * getItemCount and getPoll both read this list, so it must not be null when the RecyclerView
     * first asks for its size.
     */
    public List<Poll> mList;
    public LayoutInflater mInflater;

    private AdapterOnClickListener mAdapterOnClickListener;

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }

    public PollsAdapter(Context mContext, List<Poll> mList) {
        mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.mList = mList;
        this.mContext = mContext;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View v = mInflater.inflate(R.layout.item_menu_extra, parent, false);
        return new viewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        Poll poll = mList.get(position);

        holder.tv_title.setText(poll.Titulo);
        // The poll's Descricao is shown as the subtitle under the title.
        holder.tv_sub_titulo.setText(poll.Descricao);

        // The icon comes from the poll's Icone URL via ImageUtils. It is set on every bind, so
        // recycled rows get the right icon.
        ImageUtils.LoadImageByUrl(mContext, poll.Icone, holder.img_icon);
    }

    public Poll getPoll(int position) {
        // Listeners call this with the position they receive from onClick. A position outside the
        // list throws IndexOutOfBoundsException.
        return (mList.get(position));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_title;
        public TextView tv_sub_titulo;
        public ImageView img_icon;

        public viewHolder(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_titulo);
            tv_sub_titulo = (TextView) itemView.findViewById(R.id.tv_sub_titulo);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, the tap is dropped silently.
            if (mAdapterOnClickListener != null) mAdapterOnClickListener.onAdapterOnClickListener(v, getPosition());
        }
    }
}
