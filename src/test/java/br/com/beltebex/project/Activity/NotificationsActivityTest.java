/*
 * Exercises the notifications list and the information screen that a notification opens. The list
 * test waits for five rows, taps the first four and checks each started screen and its extra, then
 * shows that the fifth opens a dialog instead. The information tests check content, the link's
 * browser intent, the hidden button when there is no link and closing on an unknown id. The last
 * test stops the server before the list loads.
 */
package br.com.beltebex.project.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsActivityTest extends AppTest {

    @Test
    public void listOpensEachTypesScreen() throws Exception {
        signIn("joao@exemplo.com.br");
        final NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_notification);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly five rows: the table below covers rows 0 to 3, and row 4 is tapped on
                // its own.
                return list.getChildCount() == 5;
            }
        });
        assertTrue(texts(list).startsWith("Lançamento TecnoSul\nNovidade no estande 12.\nFaça contatos\n"));

        // Each entry holds the expected class name, the extra's key and its value, for rows 0 to 3
        // in order; a null key skips the extra check, as for the participants screen.
        String[][] opens = {{NotificationInfoActivity.class.getName(), "produtoId", "2"},
                {ParticipantesActivity.class.getName(), null, null},
                {ChatActivity.class.getName(), "UsuarioId", "1"},
                {QuizActivity.class.getName(), "quiz_id", "1"}};
        for (int i = 0; i < opens.length; i++) {
            list.getChildAt(i).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(opens[i][0], next.getComponent().getClassName());
            if (opens[i][1] != null)
                assertEquals(opens[i][2], next.getStringExtra(opens[i][1]));
        }
        // The fifth row starts no activity; it shows a dialog, which is read back through
        // ShadowDialog and checked through the texts of its decor view.
        list.getChildAt(4).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("A programação começa às 9h no auditório principal."));
    }

    @Test
    public void informationShowsItsContentAndOpensItsLink() throws Exception {
        signIn("joao@exemplo.com.br");
        final NotificationInfoActivity info = Robolectric.buildActivity(NotificationInfoActivity.class,
                new Intent().putExtra("produtoId", "2")).setup().get();
        final ImageView image = info.findViewById(R.id.iv_imagem);
        // As on the map screen, the wait passes only on a BitmapDrawable 16 wide.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16;
            }
        });
        assertEquals("Lançamento TecnoSul", ((TextView) info.findViewById(R.id.tv_titulo)).getText().toString());
        assertEquals("Conheça o novo aplicativo da TecnoSul no estande 12.", ((TextView) info.findViewById(R.id.tv_mensagem)).getText().toString());
        // The link leaves the app as an ACTION_VIEW intent whose data is the information's URL.
        info.findViewById(R.id.bt_link).performClick();
        Intent browser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://tecnosul.example.com/lancamento", browser.getDataString());
    }

    @Test
    public void informationWithoutLinkHidesTheButtonAndAnUnknownOneCloses() throws Exception {
        signIn("joao@exemplo.com.br");
        final NotificationInfoActivity plain = Robolectric.buildActivity(NotificationInfoActivity.class,
                new Intent().putExtra("produtoId", "1")).setup().get();
        final NotificationInfoActivity unknown = Robolectric.buildActivity(NotificationInfoActivity.class,
                new Intent().putExtra("produtoId", "99")).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both screens load at once, so one wait covers both: a title on the one with id 1
                // and a finishing screen for id 99.
                return ((TextView) plain.findViewById(R.id.tv_titulo)).length() > 0 && unknown.isFinishing();
            }
        });
        assertEquals(View.GONE, plain.findViewById(R.id.bt_link).getVisibility());
        assertEquals("Não foi possível carregar a informação", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverOutOfReachIsShown() throws Exception {
        signIn("joao@exemplo.com.br");
        // Stopping the server before the screen is built makes its first load fail, so the toast
        // and the hidden progress bar are checked on the failure path.
        server.stop();
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        waitForToast("Não foi possivel conectar-se ao servidor");
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }
}
