/*
 * Displays Notification entries in a RecyclerView, binding title, body and icon_url into
 * item_notification rows. The adapter is typed on the generic ViewHolder but creates only
 * itemViewHolder instances, and it checks the holder type before binding. Clicks are forwarded
 * with the row position to the optional AdapterOnClickListener, and getItem maps that position
 * back to its Notification. addListItem lets callers add entries after the list is on screen.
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
import br.com.beltebex.project.POJO.Notification;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Notification> mList;
    private AdapterOnClickListener mAdapterOnClickListener;
    private Context mContext;
    public LayoutInflater mInflater;
    public NotificationAdapter(Context context, List<Notification> data) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = data;
        this.mContext = context;
    }

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_notification, viewGroup, false);
        // Every view type receives this same holder, since this class does not override
        // getItemViewType.
        return new itemViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final Notification notification = mList.get(i);
        // Guards the cast. A holder of any other type is left unbound, although the notification
        // has already been fetched.
        if(holder instanceof itemViewHolder){
            itemViewHolder itemViewHolder = (NotificationAdapter.itemViewHolder) holder;
            itemViewHolder.tv_title.setText(notification.title);
            itemViewHolder.tv_description.setText(notification.body);
            // ImageUtils fetches the icon from icon_url into the row's image view.
            ImageUtils.LoadImageByUrl(mContext, notification.icon_url, itemViewHolder.image);
        }
    }
    public Notification getItem(int i){
        return mList.get(i);
    }
    /**
     * The entry is always appended to the end of mList, and position is used only to tell
     * RecyclerView where an item was inserted. With 5 items before the call, the new entry lands
     * at index 5.
     */
    public void addListItem(Notification notification,int position){
        mList.add(notification);
        notifyItemInserted(position);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
    public class itemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_title,tv_description;
        public ImageView image;
        public itemViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            // The body text goes into the view with id tv_sub_title.
            tv_description = (TextView) itemView.findViewById(R.id.tv_sub_title);
            image = (ImageView) itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // Taps are ignored until setmAdapterOnClickListener has supplied a listener.
            if(mAdapterOnClickListener!=null){
                mAdapterOnClickListener.onAdapterOnClickListener(view,getPosition());
            }
        }
    }
}
