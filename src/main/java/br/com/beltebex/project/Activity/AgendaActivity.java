/*
 * Shows the details of one agenda entry handed over as a serialized extra, normally by launch().
 * onCreate reads that entry into mAgenda, finds the views and fills a vertical list with the
 * entry's speakers, then setInfos writes the title, formatted date, time range, description and
 * place. The attachment and question buttons appear only when the entry has the data they need.
 * Tapping a speaker opens PalestranteActivity, and tapping the question button opens ChatActivity
 * for the entry's UserId.
 */
package br.com.beltebex.project.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.beltebex.project.Adapter.PalestranteAgendaAdapter;
import br.com.beltebex.project.Classes.Agenda;
import br.com.beltebex.project.Classes.Palestrante;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AgendaActivity extends BaseActivity implements View.OnClickListener, AdapterOnClickListener {

    /**
     * The key under which launch() stores the entry and onCreate reads it back, so both must use
     * this same constant.
     */
    private static final String EXTRA_AGENDA = "agenda";

    private Agenda mAgenda;

    private TextView tv_titulo,tv_data,tv_horario,tv_descricao,tv_local;
    private LinearLayout bt_pdf;
    private Button bt_pergunta;

    private RecyclerView mRecyclerPalestrante;
    private PalestranteAgendaAdapter mAdapterPalestrate;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_agenda;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every later method reads mAgenda, so the activity must be started with an Agenda under
        // EXTRA_AGENDA, as launch() does.
        mAgenda = (Agenda) getIntent().getSerializableExtra(EXTRA_AGENDA);

        setActionBarTitle("");

        tv_titulo = (TextView) findViewById(R.id.tv_titulo);
        tv_local = (TextView) findViewById(R.id.tag_local);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_horario = (TextView) findViewById(R.id.tv_horario);
        tv_descricao = (TextView) findViewById(R.id.tv_descricao);
        bt_pdf = (LinearLayout) findViewById(R.id.bt_baixarPdf);
        bt_pergunta = (Button) findViewById(R.id.bt_perguntar);
        mRecyclerPalestrante = (RecyclerView) findViewById(R.id.rv_palestrante);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerPalestrante.setHasFixedSize(true);

        // use a linear layout manager
        mRecyclerPalestrante.setLayoutManager(mLayoutManager);

        // The adapter gets mAgenda.Palestrantes itself, so a row position in
        // onAdapterOnClickListener indexes the same list.
        mAdapterPalestrate = new PalestranteAgendaAdapter(getBaseContext(),mAgenda.Palestrantes);

        // Registers this activity so that taps on speaker rows arrive in onAdapterOnClickListener.
        mAdapterPalestrate.setmAdapterOnClickListener(this);

        mRecyclerPalestrante.setAdapter(mAdapterPalestrate);


        // Runs after all findViewById calls, because setInfos writes into those views.
        setInfos();

    }



    private void setInfos(){

        // Parses the stored date as day/month/year and reformats it as day/month plus weekday name
        // in the default locale, upper-cased; for example "05/03/2018" becomes "05/03" followed by
        // the weekday in capitals.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM EEEE");

        // Starts from the raw string, so when parsing fails the date is shown unchanged.
        String strCurrentDate = mAgenda.Data;

        try {
            strCurrentDate = sdf2.format(sdf.parse(mAgenda.Data));
            strCurrentDate = strCurrentDate.toUpperCase();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The attachment button gets a click handler only when Anexo is non-empty; otherwise it is
        // hidden so it cannot be tapped.
        if (mAgenda.Anexo != null && !mAgenda.Anexo.isEmpty()){
            bt_pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the Anexo address to whichever installed app handles ACTION_VIEW for
                    // it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAgenda.Anexo));
                    startActivity(intent);
                }
            });
        }else{
            bt_pdf.setVisibility(View.GONE);
        }



        tv_titulo.setText(mAgenda.Titulo);
        tv_data.setText(strCurrentDate);
        // Joins start and end times, for example "09:00" and "10:30" give "09:00 - 10:30".
        tv_horario.setText(mAgenda.HorarioInicio + " - " + mAgenda.HorarioTermino);
        tv_descricao.setText(mAgenda.Descricao);

        int id = Authentication.getAuthenticated(this).Id;

        // The question button is made visible and clickable only when the entry has a non-zero
        // UserId; otherwise it keeps the visibility set in the layout.
        if (mAgenda.UserId != 0){
            bt_pergunta.setVisibility(View.VISIBLE);
            bt_pergunta.setOnClickListener(this);
        }

        if (mAgenda.Local != null && !mAgenda.Local.isEmpty()){
            tv_local.setText(mAgenda.Local);
            // LocalColorHex must be a string Color.parseColor accepts, such as "#RRGGBB".
            tv_local.setTextColor(Color.parseColor(mAgenda.LocalColorHex));
        }else{
            tv_local.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the chat with the entry's UserId, sent as a string under "UsuarioId".
     */
    private void IniciaChat(){
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("UsuarioId",String.valueOf(mAgenda.UserId));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Makes the action bar home arrow act like the back button.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }


    /**
     * Entry point for opening this screen; the Agenda goes in as a Serializable extra so onCreate
     * can read it with getSerializableExtra.
     */
    public static void launch(final Activity activity,Agenda agenda) {
        Intent intent = new Intent(activity, AgendaActivity.class);
        intent.putExtra(EXTRA_AGENDA, agenda);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        IniciaChat();
    }

    @Override
    public void onAdapterOnClickListener(View view, int position) {
        // The position indexes mAgenda.Palestrantes, the list shown by the adapter; the chosen
        // speaker is passed under "palestrante".
        Palestrante mPalestrante = mAgenda.Palestrantes.get(position);
        Intent i = new Intent(this, PalestranteActivity.class);
        i.putExtra("palestrante", mPalestrante);
        startActivity(i);
    }
}
