/*
 * Binds a list of users into a RecyclerView and adds one footer row that shows a loading view. The
 * constructor and clearList end mList with a placeholder Usuario that stands for the footer.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all key off that last index, and
 * addList inserts before it. Each user row shows a name, a subtitle, an avatar and an add, cancel
 * or remove label chosen from the friendship flags. Clicks on the row or the label go, with the
 * position, to the listener given to setmAdapterOnClickListener. isLoading decides whether the
 * footer is visible when it is bound.
 */
package br.com.beltebex.project.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class UsuarioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LayoutInflater mInflater;
    /**
     * The constructor keeps the list it is passed, so the caller's list also gets the footer
     * placeholder appended.
     */
    public List<Usuario> mList;
    private Context mContext;
    private AdapterOnClickListener mAdapterOnClickListener;
    /**
     * Read only when the footer row is bound, so a change shows only after that row is rebound,
     * for example by a notify call.
     */
    public boolean isLoading = true;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_LOADING = 2;

    public UsuarioAdapter(Context context, List<Usuario> list) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
        // With a null list the footer starts hidden, as isLoading is false.
        if(mList==null){
            mList = new ArrayList<>();
            isLoading = false;
        }
        // Appends the footer placeholder: with a list of 3 users, getItemCount becomes 4 and
        // position 3 is the footer.
        mList.add(new Usuario("", ""));
        mContext = context;
    }

    public void setmAdapterOnClickListener(AdapterOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only TYPE_ITEM or TYPE_LOADING, so one of these two cases is
        // taken.
        switch (viewType) {
            case TYPE_ITEM:
                View viewLocal = mInflater.inflate(R.layout.item_usuario, parent, false);
                return new UsuarioViewHolder(viewLocal);
            case TYPE_LOADING:
                View viewLoading = mInflater.inflate(R.layout.item_loading, parent, false);
                return new LoadingViewHolder(viewLoading);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // For the footer position this fetches the placeholder, which the loading branch does not
        // use.
        final Usuario usuario = mList.get(position);

        if (holder instanceof UsuarioViewHolder) {
            UsuarioViewHolder usuarioHolder = (UsuarioViewHolder) holder;

            // The subtitle falls back in order: company, then role, then the app name. For
            // example, an empty Empresa with Cargo set shows the role.
            String sub = mContext.getString(R.string.app_name);
            if(usuario.Empresa !=null && !usuario.Empresa.isEmpty())
                sub = usuario.Empresa;
            else if(usuario.Cargo !=null && !usuario.Cargo.isEmpty())
                sub = usuario.Cargo;

            setContextActionButton(usuario, usuarioHolder.tv_action);

            usuarioHolder.tv_nome.setText(usuario.Nome);
            usuarioHolder.tv_cidade.setText(sub);

            ImageUtils.LoadImageByUrl(mContext, usuario.AvatarThumb, usuarioHolder.img_perfil);

        } else if (holder instanceof LoadingViewHolder) {
            if(isLoading)
                holder.itemView.setVisibility(View.VISIBLE);
            else{
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    public void setContextActionButton(Usuario usuario, TextView tv_action){

        // Holders are recycled, so visibility, text and colour are all set each time and nothing
        // is left over from an earlier row.
        tv_action.setVisibility(View.VISIBLE);

        // Amigos is checked first, so a user who is both matched and requested gets the remove
        // label.
        if (usuario.Amigos) {
            tv_action.setText(R.string.bt_remover);
            tv_action.setTextColor(ContextCompat.getColor(mContext, R.color._25black));
        } else if (usuario.Solicitado) {
            tv_action.setText(R.string.bt_cancelar);
            tv_action.setTextColor(ContextCompat.getColor(mContext, R.color._25black));
        } else {
            tv_action.setText(R.string.bt_adicionar);
            tv_action.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        }
    }

    private boolean isPositionBottom(int position) {
        // True only for the last index, which holds the footer placeholder. With no users the size
        // is 1, so position 0 is the footer.
        return position == mList.size() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionBottom(position)){
            return TYPE_LOADING;
        }
        return TYPE_ITEM;
    }

    /**
     * At the last position this returns the footer placeholder, not a real user.
     */
    public Usuario getUsuario(int position){
        return mList.get(position);
    }

    /**
     * The item goes in at the given position; mList.size() - 1 puts it last, before the footer.
     */
    public void addListItem(Usuario c, int position) {
        mList.add(position, c);
        notifyItemInserted(position);
    }

    public void addList(List<Usuario> usuarios) {
        // Inserts just before the footer: with 3 users plus the footer (size 4), the new users
        // start at index 3 and the footer moves to the end.
        int position = mList.size() - 1;
        mList.addAll(position, usuarios);
        // A full refresh, which also rebinds the footer with the current isLoading.
        notifyDataSetChanged();
    }

    public void clearList() {
        // Replaces the list instead of clearing it, so the caller's list is no longer the one
        // shown and keeps its old contents.
        mList = new ArrayList<>();
        mList.add(new Usuario("", ""));
        // Resets to true, so the new footer is visible when it is next bound.
        isLoading = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the footer, so this is one more than the number of users.
        return mList.size();
    }

    public class UsuarioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView tv_nome, tv_cidade, tv_action;
        public ImageView img_perfil;

        public UsuarioViewHolder(View itemView) {
            super(itemView);
            tv_nome = (TextView) itemView.findViewById(R.id.tv_nome);
            tv_cidade = (TextView) itemView.findViewById(R.id.tv_cidade);
            tv_action = (TextView) itemView.findViewById(R.id.tv_action);
            img_perfil = (ImageView) itemView.findViewById(R.id.img_perfil);
            // The row and its action label share this listener, and the receiver can tell them
            // apart by the view it is passed.
            itemView.setOnClickListener(this);
            tv_action.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mAdapterOnClickListener != null){
                // getPosition gives the holder's position at the moment of the click.
                mAdapterOnClickListener.onAdapterOnClickListener(v, getPosition());
            }
        }
    }

    /**
     * Holds only the footer view; onBindViewHolder sets whether it is visible.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder{
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
