/*
 * Renders one day's group of agenda entries inside a sectioned RecyclerView. The header shows a
 * day label built from the section title, and each row shows one Agenda item's title, type, start
 * and end times, favourite star and optional place tag. Rows are filled straight from mList by the
 * index the adapter passes in. Taps on a row or on its star go, with the item and its index, to a
 * single listener. That listener must be installed through setmAdapterOnClickListener before the
 * user can tap.
 */
package br.com.beltebex.project.Section;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.beltebex.project.Classes.Agenda;
import br.com.beltebex.project.Interface.SectionOnClickListener;
import br.com.beltebex.project.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AgendaSection extends StatelessSection {

    /**
     * Expected as a dd/MM/yyyy string; getDay turns it into the header text.
     */
    private String mTitleSection;
    public List<Agenda> mList;
    private SectionOnClickListener mAdapterOnClickListener;
    private Context mContext;

    /**
     * hResId and iResId are the header and item layout resources handed to the section base class.
     * The list is stored by reference, not copied, so later changes to it show up on the next
     * bind.
     */
    public AgendaSection(Context mContext, String mTitleSection, List<Agenda> mList, int hResId, int iResId) {
        super(hResId, iResId);

        this.mList = mList;
        this.mTitleSection = mTitleSection;
        this.mContext = mContext;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {

        TextView justTextView = holder.itemView.findViewById(R.id.section_day);
        justTextView.setText(this.getDay(mTitleSection));
    }

    @Override
    public int getContentItemsTotal() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new AgendaViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position indexes this section's own list; it is captured together with the item so each
        // click reports the row it was bound for.
        final Agenda item = mList.get(position);

        final AgendaViewHolder uHolder = (AgendaViewHolder) holder;

        // Both click handlers call mAdapterOnClickListener, so a tap before the listener is set
        // throws NullPointerException. The listener tells a row tap from a star tap by the view it
        // receives.
        uHolder.view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapterOnClickListener.onAdapterOnClickListener(uHolder.view, position, item);
                    }
                }
        );


        uHolder.favorito.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapterOnClickListener.onAdapterOnClickListener(uHolder.favorito, position, item);
                    }
                }
        );

        uHolder.titulo.setText(item.Titulo);
        uHolder.categoria.setText(item.Tipo);
        uHolder.horarioInicio.setText(item.HorarioInicio);
        uHolder.horarioFim.setText(item.HorarioTermino);

        // Rows are recycled, so visibility is set in both branches; otherwise a label hidden or
        // shown for an earlier item would carry over.
        if (item.Tipo != null && !item.Tipo.isEmpty()) {
            uHolder.categoria.setVisibility(View.VISIBLE);
        } else {
            uHolder.categoria.setVisibility(View.GONE);
        }

        // The tint is reapplied on every bind for the same recycling reason: accent colour for
        // favourites, grey for the rest.
        if (item.Favorito) {
            uHolder.favorito.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
        } else {
            uHolder.favorito.setColorFilter(ContextCompat.getColor(mContext, R.color.gray7373));
        }

        if (item.Local != null && !item.Local.isEmpty()) {
            uHolder.localTag.setVisibility(View.VISIBLE);
            uHolder.localTag.setText(item.Local);
            // Tinting the tag background needs API 21, so older versions keep the layout's own
            // background. Whenever Local is non-empty, LocalColorHex must be a string
            // Color.parseColor accepts, such as #RRGGBB, or binding throws
            // IllegalArgumentException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                uHolder.localTag.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(item.LocalColorHex)));
            }
        } else {
            uHolder.localTag.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a dd/MM/yyyy string into the header label. If it equals today's date in the same
     * format, the label is HOJE. Otherwise it is day and month followed by the weekday name in the
     * default locale, all upper-cased.
     */
    private String getDay(String data) {
        String diasemana = "";
        Calendar calendar = Calendar.getInstance(); // pegando o current date
        SimpleDateFormat simpleDateFormatOrigin = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat simpleDateFormatFormated = new SimpleDateFormat("dd/MM EEEE");
        String currentDate;
        Date dateOrigin;

        try {
            currentDate = simpleDateFormatOrigin.format(calendar.getTime());


            // This is an exact string comparison, so only a zero-padded dd/MM/yyyy value can match
            // today.
            if (currentDate.equals(data)) {
                diasemana = "HOJE";
            } else {
                dateOrigin = simpleDateFormatOrigin.parse(data);
                diasemana = simpleDateFormatFormated.format(dateOrigin).toUpperCase();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return diasemana;
    }

    public void setmAdapterOnClickListener(SectionOnClickListener listener) {
        this.mAdapterOnClickListener = listener;
    }

    public class AgendaViewHolder extends RecyclerView.ViewHolder {

        public TextView titulo, categoria, horarioInicio, horarioFim, localTag;
        public View view;
        public ImageView favorito;

        public AgendaViewHolder(View view) {
            super(view);
            this.view = view;
            titulo = (TextView) view.findViewById(R.id.tv_titulo);
            categoria = (TextView) view.findViewById(R.id.tv_categoria);
            horarioInicio = (TextView) view.findViewById(R.id.tv_horarioInicio);
            horarioFim = (TextView) view.findViewById(R.id.tv_horarioFim);
            localTag = (TextView) view.findViewById(R.id.tag_local);
            favorito = (ImageView) view.findViewById(R.id.img_favorite);
        }
    }
}
