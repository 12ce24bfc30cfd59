/*
 * Turns incoming push payloads into system notifications, one per recognised "type" extra.
 * handleIntent moves the work onto the main thread, copies the string extras into a small payload
 * object and passes it to one of five posting methods. Chat payloads that carry a photo URL first
 * load the image with Picasso and post from its callback. Each posting method sets the same small
 * icon, default sound, vibration, lights and channel. They differ in where a tap leads, which
 * extras go along, and how the notification id is chosen, which decides whether a new notification
 * replaces an older one.
 */
package br.com.beltebex.project.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import br.com.beltebex.project.Activity.ChatActivity;
import br.com.beltebex.project.Activity.NotificationInfoActivity;
import br.com.beltebex.project.Activity.ParticipantesActivity;
import br.com.beltebex.project.Activity.QuizActivity;
import br.com.beltebex.project.POJO.NotificationChatFirebase;
import br.com.beltebex.project.POJO.NotificationQuizFirebase;
import br.com.beltebex.project.POJO.NotificationRequestFirebase;
import br.com.beltebex.project.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    // Picasso holds a Target only weakly, so each one is kept here until its image is done.
    private static final Set<Target> mTargets = new HashSet<>();

    @Override
    public void handleIntent(final Intent intent) {
        // Only intents that carry extras are handled. The dispatch then runs on the main looper,
        // because Picasso's into() has to be called from the main thread.
        if (!intent.getExtras().isEmpty()) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Payloads without a type key, or with a type not listed below, are dropped
                    // without any notification.
                    if (intent.getExtras().containsKey("type")) {

                        switch (intent.getStringExtra("type")) {

                            // qrcode_info payloads reuse the quiz payload class, take their id
                            // from qrcode_info_id and open the info screen.
                            case "qrcode_info":
                                NotificationQuizFirebase pro = new NotificationQuizFirebase();
                                pro.type = intent.getStringExtra("type");
                                pro.title = intent.getStringExtra("title");
                                pro.body = intent.getStringExtra("body");
                                pro.id = intent.getStringExtra("qrcode_info_id");
                                sendNotifyProduto(pro);
                                return;

                            case "chat":
                                final NotificationChatFirebase chat = new NotificationChatFirebase();
                                chat.type = intent.getStringExtra("type");
                                chat.id = intent.getStringExtra("id");
                                chat.name = intent.getStringExtra("name");
                                chat.token = intent.getStringExtra("token");
                                chat.photo = intent.getStringExtra("userPhoto");
                                chat.mesage = intent.getStringExtra("message");

                                // With a photo URL, nothing is posted until the download ends.
                                // Whichever Picasso callback runs posts the notification: the
                                // loaded bitmap on success, or null on failure, which falls back
                                // to the launcher icon. A missing or empty URL posts at once
                                // without an image.
                                if (chat.photo != null && !chat.photo.isEmpty()) {
                                    Target target = new Target() {
                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                            mTargets.remove(this);
                                            sendNotifyChat(chat, bitmap);
                                        }

                                        @Override
                                        public void onBitmapFailed(Drawable errorDrawable) {
                                            mTargets.remove(this);
                                            sendNotifyChat(chat, null);
                                        }

                                        @Override
                                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                                        }
                                    };
                                    mTargets.add(target);
                                    Picasso.with(MyFirebaseMessagingService.this).load(chat.photo).into(target);
                                } else {
                                    sendNotifyChat(chat, null);
                                }

                                return;

                            case "notification":
                                // Plain notifications carry only a title and a body, and no tap
                                // target is attached.
                                defaultNotify(intent.getStringExtra("title"), intent.getStringExtra("body"));
                                return;

                            case "request":
                                NotificationRequestFirebase request = new NotificationRequestFirebase();
                                request.type = intent.getStringExtra("type");
                                request.title = intent.getStringExtra("title");
                                request.body = intent.getStringExtra("body");
                                sendNotifyRequest(request);
                                return;

                            case "quiz":
                                NotificationQuizFirebase quiz = new NotificationQuizFirebase();
                                quiz.type = intent.getStringExtra("type");
                                quiz.title = intent.getStringExtra("title");
                                quiz.body = intent.getStringExtra("body");
                                quiz.id = intent.getStringExtra("quiz_id");
                                sendNotifyQuiz(quiz);
                                break;

                            default:
                                return;
                        }
                    }
                }
            });
        }
    }

    /**
     * The id is the current time in milliseconds cast to int, which keeps its low 32 bits.
     * Notifications posted in different milliseconds therefore get different ids and stack rather
     * than replace each other.
     */
    private void defaultNotify(String Title, String Msg) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(getApplicationContext());

        builder.setSmallIcon(R.drawable.ic_stat);
        builder.setContentText(Msg);
        builder.setContentTitle(Title);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, the system shows the notification only if a channel with this
            // id already exists.
            builder.setChannelId("yazo");
        }

        // The notify call sits inside this block, so on versions below API 16 the builder is
        // filled but nothing is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.BigTextStyle style = new Notification.BigTextStyle().bigText(Msg);
            builder.setStyle(style);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify((int) Calendar.getInstance().getTime().getTime(), notification);
        }
    }

    /**
     * myNotification.id must be a decimal integer string, or Integer.parseInt throws
     * NumberFormatException. It serves as both request code and notification id, so a new message
     * from the same sender replaces that sender's earlier notification.
     */
    private void sendNotifyChat(NotificationChatFirebase myNotification, Bitmap bitmap) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a ChatActivity already in the task, clears
        // what is above it and delivers the new UsuarioId through onNewIntent, instead of stacking
        // another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("UsuarioId", myNotification.id);
        // The request code is the notification id, so FLAG_CANCEL_CURRENT cancels only the tap
        // action of the notification this one replaces.
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), Integer.parseInt(myNotification.id), intent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (bitmap != null) {
            // Both the downloaded photo and the launcher fallback are scaled to 78x78 pixels with
            // filtering before being set as the large icon.
            builder.setLargeIcon(Bitmap.createScaledBitmap(bitmap, 78, 78, true));
        } else {
            builder.setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), 78, 78, true)); //Imagem da notificacao
        }

        builder.setContentIntent(pi);
        builder.setSmallIcon(R.drawable.ic_stat);
        builder.setContentText(myNotification.mesage);
        builder.setContentTitle(myNotification.name);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("yazo");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.BigTextStyle style = new Notification.BigTextStyle().bigText(myNotification.mesage);
            builder.setStyle(style);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(Integer.parseInt(myNotification.id), notification);
        }
    }

    private void sendNotifyRequest(NotificationRequestFirebase myNotification) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        Intent intent = new Intent(getApplicationContext(), ParticipantesActivity.class);
        intent.putExtra("request", true);
        // The request code comes from the clock cast to int, so each request notification gets its
        // own PendingIntent and FLAG_CANCEL_CURRENT leaves earlier ones alone. The notification id
        // is taken from the clock again when posting, so successive requests stack.
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), (int) Calendar.getInstance().getTime().getTime(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), 78, 78, true)); //Imagem da notificacao
        builder.setContentIntent(pi);
        builder.setSmallIcon(R.drawable.ic_stat);
        builder.setContentText(myNotification.body);
        builder.setContentTitle(myNotification.title);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("yazo");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.BigTextStyle style = new Notification.BigTextStyle().bigText(myNotification.body);
            builder.setStyle(style);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify((int) Calendar.getInstance().getTime().getTime(), notification);
        }
    }

    /**
     * The quiz id times 300 is both request code and notification id. For id 7 both are 2100, so a
     * repeat push for the same quiz replaces its notification and its tap action. A non-numeric id
     * makes Integer.valueOf throw NumberFormatException. Ids above 7158278 overflow int when
     * multiplied by 300 and wrap to another value.
     */
    private void sendNotifyQuiz(NotificationQuizFirebase myNotification) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        Intent intent = new Intent(getApplicationContext(), QuizActivity.class);
        intent.putExtra("quiz_id", myNotification.id);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), Integer.valueOf(myNotification.id) * 300, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), 78, 78, true)); //Imagem da notificacao
        builder.setContentIntent(pi);
        builder.setSmallIcon(R.drawable.ic_stat);
        builder.setContentText(myNotification.body);
        builder.setContentTitle(myNotification.title);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("yazo");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.BigTextStyle style = new Notification.BigTextStyle().bigText(myNotification.body);
            builder.setStyle(style);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(Integer.valueOf(myNotification.id) * 300, notification);
        }
    }

    /**
     * Reached from qrcode_info payloads; the id is passed to NotificationInfoActivity as the
     * produtoId extra. Both the request code and the notification id come from the clock, so
     * pushes arriving in different milliseconds show as separate notifications.
     */
    private void sendNotifyProduto(NotificationQuizFirebase myNotification) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        Intent intent = new Intent(getApplicationContext(), NotificationInfoActivity.class);
        intent.putExtra("produtoId", myNotification.id);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), (int) Calendar.getInstance().getTime().getTime(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), 78, 78, true)); //Imagem da notificacao
        builder.setContentIntent(pi);
        builder.setSmallIcon(R.drawable.ic_stat);
        builder.setContentText(myNotification.body);
        builder.setContentTitle(myNotification.title);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("yazo");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.BigTextStyle style = new Notification.BigTextStyle().bigText(myNotification.body);
            builder.setStyle(style);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify((int) Calendar.getInstance().getTime().getTime(), notification);
        }
    }
}
