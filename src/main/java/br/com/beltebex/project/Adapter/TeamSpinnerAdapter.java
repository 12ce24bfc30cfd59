/*
 * Feeds a spinner from a list of Team records and shows each record's name as bold, 16-size, dark
 * gray text. The same label is used for the closed spinner and for each drop-down row, and the
 * drop-down rows get extra padding.
 */
package br.com.beltebex.project.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.beltebex.project.POJO.Team;
import br.com.beltebex.project.R;

import java.util.List;

/**
 * Spinner adapter for states, cities, classifications and teams, showing each name like
 * CategoriaAdapter.
 */
public class TeamSpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private List<Team> mList;

    public TeamSpinnerAdapter(List<Team> list, Context context) {
        this.mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Team getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the record's server id, widened from int to long.
        return mList.get(position).id;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A new TextView is built on every call and convertView is never reused.
        TextView lblList = new TextView(mContext);
        lblList.setText(getItem(position).name);
        // The plain setTextSize(float) call measures in scaled pixels (sp).
        lblList.setTextSize(16);

        lblList.setTextColor(mContext.getResources().getColor(R.color.gray3333));
        lblList.setTypeface(null, Typeface.BOLD);

        return lblList;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        // BaseAdapter's getDropDownView returns getView, so this is the same bold label with 15
        // pixels of padding on each side.
        View view = super.getDropDownView(position, convertView, parent);
        view.setPadding(15, 15, 15, 15);

        return view;
    }
}
