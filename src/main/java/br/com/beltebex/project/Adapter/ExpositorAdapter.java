/*
 * Supplies one section of a sectioned RecyclerView: a header row showing the title given at
 * construction, followed by one row per Expositor with its Nome, BreveDescricao and logo. The
 * section library inflates the header and item layouts from the ids passed in and asks
 * getItemViewHolder to wrap each item view. Each bind attaches a fresh click handler that hands
 * the row view, position and Expositor to the SectionOnClickListener. That listener is called
 * directly on a tap, so it has to be set before rows can be clicked.
 */
package br.com.beltebex.project.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.beltebex.project.Classes.Expositor;
import br.com.beltebex.project.Interface.SectionOnClickListener;
import br.com.beltebex.project.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

public class ExpositorAdapter extends StatelessSection {
    /**
     * getContentItemsTotal and every bind read this list directly, so it decides both the row
     * count and the content.
     */
    public List<Expositor> mList;
    private SectionOnClickListener mAdapterOnClickListener;
    private String mTitleSection;
    private Context mContext;
    public ExpositorAdapter(Context context,String titleSection, List<Expositor> list, int headerResourceId, int itemResourceId) {
        // The section library uses these layout ids to inflate the header and item views.
        super(headerResourceId, itemResourceId);
        this.mList = list;
        this.mTitleSection = titleSection;
        this.mContext = context;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((TextView)holder.itemView.findViewById(R.id.section_day)).setText(mTitleSection);
    }

    @Override
    public int getContentItemsTotal() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ExpositorViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position here is the one the section library passes for this section's items, and it
        // indexes mList directly.
        final Expositor e = mList.get(position);
        final ExpositorViewHolder itemHolder = (ExpositorViewHolder) holder;
        // The handler is replaced on every bind so that a recycled holder reports the row and
        // Expositor it is bound to now, captured in the final locals.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapterOnClickListener.onAdapterOnClickListener(itemHolder.itemView,position,e);
            }
        });
        itemHolder.tv_nome.setText(e.Nome);
        itemHolder.tv_site.setText(e.BreveDescricao);
        // Picasso shows the branco colour while the logo loads and the nopicture drawable if
        // loading fails.
        Picasso.with(mContext).load(e.LogoThumb).placeholder(R.color.branco).error(R.drawable.nopicture).into(itemHolder.img_logo);
    }

    public void setmAdapterOnClickListener(SectionOnClickListener mAdapterOnClickListener) {
        this.mAdapterOnClickListener = mAdapterOnClickListener;
    }
    public class ExpositorViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_nome,tv_site;
        public RoundedImageView img_logo;
        public ExpositorViewHolder(View itemView) {
            super(itemView);
            tv_nome = (TextView) itemView.findViewById(R.id.tv_nome);
            tv_site = (TextView) itemView.findViewById(R.id.tv_site);
            img_logo = (RoundedImageView) itemView.findViewById(R.id.img_logo);
        }
    }

}
