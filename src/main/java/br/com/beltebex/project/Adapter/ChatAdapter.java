/*
 * Shows one conversation's messages, choosing a row layout for each message. getItemViewType
 * compares each message's fromId with the signed-in user's id, which the constructor reads once,
 * and onCreateViewHolder inflates the matching layout. The list belongs to the caller; addMensagem
 * appends to it and reports the insert.
 */
package br.com.beltebex.project.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.POJO.MessageFirebase;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Messages of one conversation. The signed-in user's messages use item_mensagem_enviada; the other
 * person's use item_mensagem, with that person's photo.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MensagemViewHolder> {
    private static final int MENSAGEM_RECEBIDA = 0;
    private static final int MENSAGEM_ENVIADA = 1;

    public List<MessageFirebase> mList;
    public LayoutInflater mInflater;
    private Context mContext;
    private String mPhoto;
    private String mUsuarioId;

    public ChatAdapter(Context context, List<MessageFirebase> list, String photo) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        this.mPhoto = photo;
        mContext = context;
        // Read once, so if the signed-in user changes the adapter keeps the old id until it is
        // rebuilt.
        mUsuarioId = String.valueOf(Authentication.getAuthenticated(context).Id);
    }

    @Override
    public int getItemViewType(int position) {
        // The ids are compared as text: user 42 becomes "42", so a message with fromId "42" is
        // drawn as sent and any other as received, including one with a null fromId.
        return mUsuarioId.equals(mList.get(position).fromId) ? MENSAGEM_ENVIADA : MENSAGEM_RECEBIDA;
    }

    @Override
    public MensagemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(viewType == MENSAGEM_ENVIADA ? R.layout.item_mensagem_enviada : R.layout.item_mensagem, parent, false);
        return new MensagemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MensagemViewHolder holder, int position) {
        MessageFirebase mensagem = mList.get(position);
        holder.tv_mensagem.setText(mensagem.text);

        // Message dates are in seconds and Date needs milliseconds.
        Date d = new Date();
        // The 1000L factor keeps the product in long arithmetic: 3,000,000 seconds gives
        // 3,000,000,000 ms, which is past the int maximum.
        d.setTime(mensagem.date * 1000L);
        // A new formatter is built for each row and uses the device's default locale and time
        // zone.
        holder.tv_time.setText(new SimpleDateFormat("dd/MM HH:mm").format(d));

        // Only the other person's rows have a photo.
        if (holder.img_perfil != null) {
            ImageUtils.LoadImageByUrl(mContext, mPhoto, holder.img_perfil);
        }
    }

    public void addMensagem(MessageFirebase mensagem) {
        mList.add(mensagem);
        // Only the last position is reported, which matches the append to the end of the list just
        // above.
        notifyItemInserted(mList.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MensagemViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_mensagem;
        public TextView tv_time;
        public ImageView img_perfil;

        public MensagemViewHolder(View view) {
            super(view);
            tv_mensagem = (TextView) view.findViewById(R.id.tv_mensagem);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            img_perfil = (ImageView) view.findViewById(R.id.img_perfil);
        }
    }
}
