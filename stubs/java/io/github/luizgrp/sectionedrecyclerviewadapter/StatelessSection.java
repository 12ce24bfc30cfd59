// Stand-in for StatelessSection of the SectionedRecyclerViewAdapter library
// (io.github.luizgrp.sectionedrecyclerviewadapter). It is not that library: written from this
// app's sections only. A section is a header row followed by getContentItemsTotal() item rows,
// shown by SectionedRecyclerViewAdapter.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class StatelessSection {

    final int mHeaderResourceId;
    final int mItemResourceId;

    public StatelessSection(int headerResourceId, int itemResourceId) {
        mHeaderResourceId = headerResourceId;
        mItemResourceId = itemResourceId;
    }

    /** Read again on every layout, so a section follows its list as it grows. */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** position is the index of the item inside this section. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}
