/*
 * Feeds QR codes to QRCodeActivity and checks where each kind leads. From the drawer the reader is
 * started for a result and answers the feed, which then opens the points screen; a code already
 * scored gives only a toast. Started with a plain intent, the reader opens the quiz, info and user
 * screens itself, rejects codes from elsewhere and still reads a valid one afterwards. A destroyed
 * reader starts nothing, and a negative-points code shows the investment text.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.Classes.Expositor;
import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QRCodeActivityTest extends AppTest {

    /** A reader started as the drawer starts it, with the info overlay confirmed. */
    private static QRCodeActivity reader(Intent intent) {
        QRCodeActivity reader = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        // Confirms the info overlay, as every test does before it shows the reader a code.
        reader.findViewById(R.id.bt_confirmar).performClick();
        return reader;
    }

    /** João's feed, once its drawer's menu is in. */
    private FeedActivity openFeed() throws Exception {
        signIn("joao@exemplo.com.br");
        final FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Drawer items can be fired by id only once the menu has entries.
                return ((NavigationView) feed.findViewById(R.id.navigation_view)).getMenu().size() > 0;
            }
        });
        return feed;
    }

    /** Opens the reader from the drawer's item 10, shows it the code and hands its result back. */
    private void scanFromDrawer(FeedActivity feed, String code) throws Exception {
        assertTrue(((NavigationView) feed.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(10, 0));
        IntentForResult started = shadowOf(feed).getNextStartedActivityForResult();
        // The drawer's start carries request code 1970; the reader's answer is later delivered
        // against this same start intent.
        assertEquals(1970, started.requestCode);
        shadowOf(feed).getNextStartedActivity(); // the same start, in the list of plain starts
        QRCodeActivity reader = reader(started.intent);
        showQRCode(reader, code);
        assertNull(nextScreen(reader)); // it answers the drawer with its result
        // The reader's result code and intent reach the feed as the answer to its start, and the
        // caller then checks the feed's next started screen.
        shadowOf(feed).receiveResult(started.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
    }

    @Test
    public void pointsCodeScoresOnceThroughTheDrawer() throws Exception {
        FeedActivity feed = openFeed();
        scanFromDrawer(feed, "qrcode#estande-tecnosul");
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(PontuacaoActivity.class.getName(), next.getComponent().getClassName());
        final PontuacaoActivity pontuacao = Robolectric.buildActivity(PontuacaoActivity.class, next).setup().get();
        // Waits until the points screen has filled its position line, which comes from its
        // asynchronous load.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) pontuacao.findViewById(R.id.tv_posicao)).length() > 0;
            }
        });
        assertEquals("50", ((TextView) pontuacao.findViewById(R.id.tv_ponto)).getText().toString());
        // Both the 50 points and the total of 170 come from the server's answer for this code.
        assertEquals("Você agora está na 1ª posição com 170 pontos.", ((TextView) pontuacao.findViewById(R.id.tv_posicao)).getText().toString());
        pontuacao.findViewById(R.id.bt_continuar).performClick();
        // Continue leads to the exhibitor, which is passed as a serialized Expositor extra.
        Intent expositor = shadowOf(pontuacao).getNextStartedActivity();
        assertEquals(ExpositorActivity.class.getName(), expositor.getComponent().getClassName());
        assertEquals("TecnoSul", ((Expositor) expositor.getSerializableExtra("expositor")).Nome);

        // Scanning the same code again must start nothing, show the already-scored toast and leave
        // a single read on the server.
        scanFromDrawer(feed, "qrcode#estande-tecnosul");
        assertNull(shadowOf(feed).getNextStartedActivity());
        assertEquals("Você já pontuou utilizando esse QRCode.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.qrcodeReads.size());
    }

    @Test
    public void quizInfoUserAndUnknownCodes() throws Exception {
        signIn("joao@exemplo.com.br");
        // Built with a plain intent rather than for a result, the reader starts the code's screen
        // itself instead of answering a caller.
        QRCodeActivity reader = reader(new Intent());
        showQRCode(reader, "quiz#2");
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("quiz_id"));

        reader = reader(new Intent());
        showQRCode(reader, "info#2");
        next = shadowOf(reader).getNextStartedActivity();
        assertEquals(NotificationInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("produtoId"));

        final QRCodeActivity userReader = reader(new Intent());
        showQRCode(userReader, "user#333.333.333-33@Ana Souza");
        // Unlike the quiz and info codes, a user code starts its screen only later, so the test
        // waits with peek before it takes the intent.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(userReader).peekNextStartedActivity() != null;
            }
        });
        next = shadowOf(userReader).getNextStartedActivity();
        assertEquals(UsuarioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ana Souza", ((Usuario) next.getSerializableExtra("usuario")).Nome);

        // As on a device, the detector hands its detections on from its own thread.
        final QRCodeActivity other = reader(new Intent());
        // FutureTask.get waits for the other thread and rethrows anything showQRCode threw there
        // as an ExecutionException, so a failure on that thread fails the test.
        FutureTask<Void> detector = new FutureTask<>(() -> {
            showQRCode(other, "https://outro.example.com");
            return null;
        });
        new Thread(detector).start();
        detector.get();
        // A code from elsewhere produces only this toast and starts no screen.
        waitForToast("Esse QRCode não pertence ao Aplicativo");
        assertNull(shadowOf(other).getNextStartedActivity());
        // a code of the app after it is still read
        showQRCode(other, "quiz#2");
        assertEquals(QuizActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedReaderActsOnNoCode() throws Exception {
        signIn("joao@exemplo.com.br");
        ActivityController<QRCodeActivity> controller = Robolectric.buildActivity(QRCodeActivity.class).setup();
        controller.get().findViewById(R.id.bt_confirmar).performClick();
        // The reader is destroyed before the code arrives, like a detection that comes in late.
        controller.pause().stop().destroy();
        showQRCode(controller.get(), "quiz#2");
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void negativePointsShowAnInvestment() throws Exception {
        FeedActivity feed = openFeed();
        scanFromDrawer(feed, "qrcode#investimento-verde");
        PontuacaoActivity pontuacao = Robolectric.buildActivity(PontuacaoActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, pontuacao.findViewById(R.id.tv_ponto).getVisibility());
        assertEquals(View.GONE, pontuacao.findViewById(R.id.tv_pontos).getVisibility());
        assertEquals("Você investiu em um ótimo projeto", ((TextView) pontuacao.findViewById(R.id.tv_ganhou)).getText().toString());
        // The account's points change even though both points views are hidden.
        assertEquals(90, account("joao@exemplo.com.br").get("points").getAsInt());
    }
}
