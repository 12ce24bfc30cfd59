/*
 * Tests the push message service. Each message is built as an intent of string pairs and delivered
 * through startCommand, then the single posted notification is read. The checks cover its title
 * and text and the intent its tap opens, for chat, contact request, quiz, info and plain messages.
 * A second chat notification must not cancel the first one's tap action. A chat with a photo that
 * cannot load must still post after a garbage collection. The token service must log a new token.
 */
package br.com.beltebex.project.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import br.com.beltebex.project.Activity.ChatActivity;
import br.com.beltebex.project.Activity.NotificationInfoActivity;
import br.com.beltebex.project.Activity.ParticipantesActivity;
import br.com.beltebex.project.Activity.QuizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * All notifications this test posts are read back from this manager's shadow.
     */
    private final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /** Hands a push message with these data pairs to the service and gives the one notification it posts. */
    private Notification push(String... data) {
        // Earlier notifications are cleared so the single one counted below is the one from this
        // message.
        manager.cancelAll();
        Intent message = new Intent();
        // Data comes as key, value pairs. An odd count would read past the end of the array.
        for (int i = 0; i < data.length; i += 2)
            message.putExtra(data[i], data[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // Idling the main looper runs any work the service posted there before the notifications
        // are read.
        shadowOf(getMainLooper()).idle();
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification must come from each message.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into "null", so a missing field fails the
        // comparison instead of throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    /** The screen that a tap on the notification opens. */
    private static Intent tap(Notification n) {
        // The shadow gives the intent the PendingIntent was made from, which is the screen a tap
        // would open.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagesPostNotificationsOpeningTheirScreensAndTokenRefresh() {
        Notification chat = push("type", "chat", "id", "3", "name", "Ana Souza", "token", "token-ana", "message", "Oi, João!");
        assertEquals("Ana Souza", text(chat, Notification.EXTRA_TITLE));
        assertEquals("Oi, João!", text(chat, Notification.EXTRA_TEXT));
        assertEquals(ChatActivity.class.getName(), tap(chat).getComponent().getClassName());
        // The chat screen gets the sender's id under "UsuarioId", the same key UsuarioActivity
        // uses for its chat button.
        assertEquals("3", tap(chat).getStringExtra("UsuarioId"));

        Notification request = push("type", "request", "title", "Nova solicitação de contato", "body", "Carlos quer adicionar você.");
        assertEquals(ParticipantesActivity.class.getName(), tap(request).getComponent().getClassName());
        // The participants screen is opened with "request" set to true.
        assertTrue(tap(request).getBooleanExtra("request", false));

        Notification quiz = push("type", "quiz", "title", "Novo quiz", "body", "Responda e ganhe pontos.", "quiz_id", "1");
        assertEquals(QuizActivity.class.getName(), tap(quiz).getComponent().getClassName());
        assertEquals("1", tap(quiz).getStringExtra("quiz_id"));

        Notification info = push("type", "qrcode_info", "title", "Lançamento TecnoSul", "body", "Novidade no estande 12.", "qrcode_info_id", "2");
        assertEquals(NotificationInfoActivity.class.getName(), tap(info).getComponent().getClassName());
        // An info message's "qrcode_info_id" reaches the info screen under the key "produtoId".
        assertEquals("2", tap(info).getStringExtra("produtoId"));

        Notification plain = push("type", "notification", "title", "Bem-vindo ao congresso", "body", "A programação começa às 9h.");
        assertEquals("A programação começa às 9h.", text(plain, Notification.EXTRA_TEXT));
        // A plain notification has no tap action at all.
        assertNull(plain.contentIntent);

        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent()).create().startCommand(0, 1);
        // The token service is started with an empty intent, and only its first log line under
        // this tag is checked.
        assertEquals("New Token received", ShadowLog.getLogsForTag("MyFirebaseInstIDService").get(0).msg);
    }

    @Test
    public void eachNotificationKeepsItsTapAction() {
        Notification ana = push("type", "chat", "id", "3", "name", "Ana Souza", "message", "Oi, João!");
        push("type", "chat", "id", "5", "name", "Carlos Lima", "message", "Bom dia!");
        // The second chat, from a different sender, must leave the first notification's
        // PendingIntent live.
        assertFalse(shadowOf(ana.contentIntent).isCanceled());
    }

    @Test
    public void chatWithPhotoIsPostedAfterGarbageCollection() throws Exception {
        Intent message = new Intent().putExtra("type", "chat").putExtra("id", "3").putExtra("name", "Ana Souza")
                .putExtra("message", "Oi, João!").putExtra("userPhoto", "file:///nao/existe.png");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
        // The loop ends only once the weak reference is cleared, which proves a collection has run
        // while the photo load is pending.
        WeakReference<Object> garbage = new WeakReference<>(new Object());
        while (garbage.get() != null)
            System.gc();
        long end = System.currentTimeMillis() + 30000;
        // The photo load for a missing file ends on its own thread, so the test polls for up to
        // thirty seconds until the notification appears.
        while (shadowOf(manager).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(100, MILLISECONDS);
            Thread.sleep(10);
        }
        // The notification still arrives with its message text even though the photo never loaded.
        assertEquals("Oi, João!", text(shadowOf(manager).getAllNotifications().get(0), Notification.EXTRA_TEXT));
    }
}
