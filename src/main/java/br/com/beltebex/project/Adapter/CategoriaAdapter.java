/*
 * Feeds a list of Categoria to a BaseAdapter-backed view such as a spinner. Each category name is
 * shown as bold, size-16 grey text. getItemId returns the category's Id, so a selection yields
 * that Id directly.
 */
package br.com.beltebex.project.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.beltebex.project.Classes.Categoria;
import br.com.beltebex.project.R;

import java.util.List;

public class CategoriaAdapter extends BaseAdapter {
    private Context mContext;
    private List<Categoria> mList;

    public CategoriaAdapter(Context context, List<Categoria> list) {
        mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Categoria getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A null entry gives id 0 instead of throwing.
        Categoria categoria = mList.get(position);
        if (categoria != null)
            return categoria.Id;

        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Builds a new TextView on every call; convertView is never reused.
        TextView lblList = new TextView(mContext);
        lblList.setText(getItem(position).Nome);
        lblList.setTextSize(16);

        lblList.setTextColor(mContext.getResources().getColor(R.color.gray3333));
        lblList.setTypeface(null, Typeface.BOLD);

        return lblList;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        // BaseAdapter's default drop-down view delegates to getView; this adds 15 pixels of
        // padding on every side.
        View view = super.getDropDownView(position, convertView, parent);
        view.setPadding(15, 15, 15, 15);

        return view;
    }
}
