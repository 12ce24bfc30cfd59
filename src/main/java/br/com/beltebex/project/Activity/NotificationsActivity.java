/*
 * Lists the user's notifications, fetched once from the server, in a vertical RecyclerView and
 * routes a tapped item by its type. "quiz", "chat" and "qrcode_info" open their screens with the
 * item's id, "request" opens the participants screen, and every other type is shown as a dialog
 * with its title and body.
 */
package br.com.beltebex.project.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import br.com.beltebex.project.API.Evento_API;
import br.com.beltebex.project.Adapter.NotificationAdapter;
import br.com.beltebex.project.Interface.AdapterOnClickListener;
import br.com.beltebex.project.POJO.Notification;
import br.com.beltebex.project.R;
import br.com.beltebex.project.Utils.ServiceGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NotificationsActivity extends AppBaseActivity implements AdapterOnClickListener {

    private RecyclerView mRecycler;
    private List<Notification> mList;
    private NotificationAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_notificacoes_list);

        // The progress bar stays up until the request ends in either callback.
        this.ShowProgressBar();
        mRecycler = (RecyclerView) findViewById(R.id.rv_notification);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLinearLayoutManager.setReverseLayout(false);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        // Tells RecyclerView its size does not depend on adapter content, so item changes do not
        // re-measure it.
        mRecycler.setHasFixedSize(true);

        Retrofit retrofit = ServiceGenerator.retrofit();
        Evento_API service = retrofit.create(Evento_API.class);

        Call<List<Notification>> call = service.getNotifications(ServiceGenerator.getHeaders(this));
        call.enqueue(new Callback<List<Notification>>() {
            @Override
            public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
                if (response.isSuccessful()) {
                    // mList and the adapter are set only on success, so no item can be tapped
                    // after an HTTP error; that case only hides the progress bar, with no message.
                    mList = response.body();

                    mAdapter = new NotificationAdapter(NotificationsActivity.this, mList);
                    mAdapter.setmAdapterOnClickListener(NotificationsActivity.this);
                    mRecycler.setAdapter(mAdapter);
                }
                HiddenProgressBar();
            }

            @Override
            public void onFailure(Call<List<Notification>> call, Throwable t) {
                HiddenProgressBar();
                Toast.makeText(NotificationsActivity.this, "Não foi possivel conectar-se ao servidor", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onAdapterOnClickListener(View clickView, int position) {
        // position indexes mList, the same list given to the adapter.
        Notification data = mList.get(position);



        switch (data.type) {
            case "quiz":
                Intent intentQuiz = new Intent(NotificationsActivity.this, QuizActivity.class);
                intentQuiz.putExtra("quiz_id", data.id);
                startActivity(intentQuiz);
                break;
            case "chat":
                Intent intentChat = new Intent(NotificationsActivity.this, ChatActivity.class);
                intentChat.putExtra("UsuarioId", data.id);
                startActivity(intentChat);
                break;
            // "notification" shares the dialog branch with default. Case order does not affect
            // matching in a Java switch, so "request" and "qrcode_info" below still reach their
            // own branches, while an unknown type such as "promo" gets the dialog.
            case "notification":
            default:
                AlertDialog.Builder dialog = new AlertDialog.Builder(NotificationsActivity.this);
                dialog.setTitle(data.title);
                dialog.setMessage(data.body);
                dialog.setCancelable(true);
                dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling closes the dialog; setCancelable(true) also lets Back or an
                        // outside tap close it.
                        dialog.cancel();
                    }
                });
                AlertDialog alert = dialog.create();
                alert.show();
                break;

            case "request":
                // Opens the participants screen without passing the notification's id.
                AppBaseActivity.onLaunchAcitivty(NotificationsActivity.this, ParticipantesActivity.class);
                break;
            case "qrcode_info":
                NotificationInfoActivity.onLaunchAcitivty(NotificationsActivity.this, data.id);
                break;
        }
    }
}
