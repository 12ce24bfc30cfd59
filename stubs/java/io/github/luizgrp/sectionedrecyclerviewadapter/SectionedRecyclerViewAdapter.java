// Stand-in for SectionedRecyclerViewAdapter of the SectionedRecyclerViewAdapter library
// (io.github.luizgrp.sectionedrecyclerviewadapter). It is not that library: written from this
// app's calls only. It shows its sections one after another, each as its header row and then its
// item rows, and counts each section's items anew on every call.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<StatelessSection> mSections = new ArrayList<>();

    public void addSection(StatelessSection section) {
        mSections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : mSections) {
            count += 1 + section.getContentItemsTotal();
        }
        return count;
    }

    /** Even types are the header of section type / 2, odd types its items. */
    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int index = 0; index < mSections.size(); index++) {
            int rows = 1 + mSections.get(index).getContentItemsTotal();
            if (position < start + rows) {
                return index * 2 + (position == start ? 0 : 1);
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = mSections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.mHeaderResourceId : section.mItemResourceId, parent, false);
        if (header) {
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (StatelessSection section : mSections) {
            int rows = 1 + section.getContentItemsTotal();
            if (position < start + rows) {
                if (position == start) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - start - 1);
                }
                return;
            }
            start += rows;
        }
    }
}
