/*
 * Lists chat contacts, each a UserFirebase, with name, avatar, last message text and time.
 * onBindViewHolder bolds the preview when the last message came from someone other than the
 * signed-in user. addUser inserts or moves a contact as new data arrives. It uses getAddIndex to
 * choose position 0 or 1 and tells the RecyclerView exactly what changed instead of refreshing the
 * whole list.
 */
package br.com.beltebex.project.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.POJO.UserFirebase;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ContatosAdapter extends RecyclerView.Adapter<ContatosAdapter.UsuarioViewHolder> {

    public List<UserFirebase> mList;
    public LayoutInflater mInflater;
    private Context mContext;
    private AdapterOnClickListener mAdapterOnClickListener;
    /**
     * Stored in place of a null email so the equals comparisons in addUser always have a string on
     * the existing entries.
     */
    private String emailNull = "nulo";

    public ContatosAdapter(Context context, List<UserFirebase> list) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        mContext = context;

    }

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }

    @Override
    public UsuarioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_usuario, parent, false);
        return new UsuarioViewHolder(view);
    }


    @Override
    public void onBindViewHolder(UsuarioViewHolder holder, int position) {
        UserFirebase userFirebase = mList.get(position);
        // Fetched for every bound row so the signed-in user's id can be compared with the message
        // sender.
        Usuario usuario = Authentication.getAuthenticated(mContext);
        holder.tv_nome.setText(userFirebase.username);

        if (userFirebase.lastMessage != null) {
            Date d = new Date();
            // The stored date is in seconds. Multiplying by 1000L converts it to milliseconds in
            // long arithmetic, so a large seconds value cannot overflow int.
            d.setTime(userFirebase.lastMessage.date * 1000L);
            // Two-line label: day/month on the first line and hour:minute on the second.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM\nHH:mm");
            holder.tv_time.setText(format.format(d));
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_mensagem.setText(userFirebase.lastMessage.text);
            // Sender ids are compared as strings, so the numeric Id is first turned into its
            // decimal text.
            if (String.valueOf(usuario.Id).equals(userFirebase.lastMessage.fromId)) {
                holder.tv_mensagem.setTypeface(null, Typeface.NORMAL);
            } else
                holder.tv_mensagem.setTypeface(null, Typeface.BOLD);
        } else {
            // With no message, the text is cleared and the time view is hidden but keeps its
            // space, so recycled rows do not show stale values.
            holder.tv_mensagem.setText("");
            holder.tv_time.setVisibility(View.INVISIBLE);
        }
        ImageUtils.LoadImageByUrl(mContext, userFirebase.photo, holder.img_perfil);

    }

    /**
     * Contacts are matched by email: a match is replaced and moved, and a new email is inserted.
     * For example, with list [A,B,C], an update to C and index 0: index2 is 2, adding at 0 gives
     * [C',A,B,C], removing index 3 gives [C',A,B], then notifyItemMoved(2,0) follows.
     */
    public void addUser(UserFirebase userFirebase) {
        boolean check = true;
        int index = getAddIndex(userFirebase);
        // This runs after getAddIndex but before matching, so a contact without an email matches
        // any earlier contact that also holds the placeholder.
        if (userFirebase.email == null) userFirebase.email = emailNull;
        for (UserFirebase u : mList) {
            if (u.email.equals(userFirebase.email)) {
                int index2 = mList.indexOf(u);
                mList.add(index, userFirebase);
                // the insertion shifts the old entry one place down when it sat at or after the new position
                mList.remove(index <= index2 ? index2 + 1 : index2);
                index = mList.indexOf(userFirebase);
                // One move notification covers both the add and the remove; the row is then
                // redrawn with its new last message.
                notifyItemMoved(index2, index);
                notifyItemChanged(index);
                check = false;
                break;
            }
        }
        if (check) {
            mList.add(index, userFirebase);
            notifyItemInserted(index);
        }

    }

    /**
     * Returns 0 when the list is empty or the new message is not older than the first item's
     * message, and 1 otherwise. For example, a first item at 100 s and a new message at 50 s gives
     * 1.
     */
    private int getAddIndex(UserFirebase userFirebase) {

        int index = 0;
        Date itemDate = new Date();
        Date objetoInserir = new Date();

        objetoInserir.setTime(userFirebase.lastMessage.date * 1000L);

        // only the first item of the list is compared
        for (UserFirebase u : mList) {
            itemDate.setTime(u.lastMessage.date * 1000L);
            if (objetoInserir.before(itemDate)) {
                index = 1;
                break;
            }
            break;
        }

        return index;
    }

    public UserFirebase getUsuario(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class UsuarioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_nome;
        public TextView tv_mensagem;
        public TextView tv_time;
        public ImageView img_perfil;

        public UsuarioViewHolder(View view) {
            super(view);
            tv_nome = (TextView) view.findViewById(R.id.tv_nome);
            // The row layout is the same one AmigoAdapter uses: the city view holds the message
            // preview and the action view holds the time.
            tv_mensagem = (TextView) view.findViewById(R.id.tv_cidade);
            tv_time = (TextView) view.findViewById(R.id.tv_action);
            img_perfil = (ImageView) view.findViewById(R.id.img_perfil);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignored when no listener has been set; otherwise the caller can map the position
            // through getUsuario.
            if (mAdapterOnClickListener != null)
                mAdapterOnClickListener.onAdapterOnClickListener(v, getPosition());
        }
    }
}
