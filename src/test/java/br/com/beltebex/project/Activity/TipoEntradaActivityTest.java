/*
 * Tests recording an entrance, signed in as the commercial account. The entrance types are listed
 * and the second is chosen, which opens the QR reader titled with that type. A participant's code
 * is shown to the camera through AppTest.showQRCode. The first scan records one entrance with the
 * user, type and registering account. A code of another kind is refused, and scanning the same
 * participant again records nothing new.
 */
package br.com.beltebex.project.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import br.com.beltebex.project.AppTest;
import br.com.beltebex.project.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TipoEntradaActivityTest extends AppTest {

    @Test
    public void userCodeRegistersAnEntranceOnce() throws Exception {
        signIn("comercial@evento.com.br");
        TipoEntradaActivity tipos = Robolectric.buildActivity(TipoEntradaActivity.class).setup().get();
        final RecyclerView list = tipos.findViewById(R.id.rv_lista);
        // The waiting ends only when all three entrance types are drawn in order, since row 1 is
        // tapped next.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list).equals("Credenciamento\nAuditório principal\nOficinas\n");
            }
        });
        list.getChildAt(1).performClick();
        Intent next = shadowOf(tipos).getNextStartedActivity();
        QRCodeEntranceActivity reader = Robolectric.buildActivity(QRCodeEntranceActivity.class, next).setup().get();
        assertEquals("Auditório principal", reader.getSupportActionBar().getTitle().toString());
        // Confirming opens the camera reader that showQRCode feeds frames into.
        reader.findViewById(R.id.bt_confirmar).performClick();

        showQRCode(reader, "user#333.333.333-33@Ana Souza");
        waitForToast("Entrada registrada: Ana Souza");
        assertEquals(1, server.entrances.size());
        JsonObject entrance = server.entrances.get(0);
        assertEquals(3, entrance.get("user_id").getAsInt());
        assertEquals(2, entrance.get("entrance_type_id").getAsInt());
        // registered_by is the signed-in commercial account, kept apart from the scanned
        // participant, who is user 3.
        assertEquals(1, entrance.get("registered_by").getAsInt());

        showQRCode(reader, "quiz#1");
        // A code of another kind is refused without a request, so the toast is checked at once
        // instead of waited for.
        assertEquals("Esse QRCode não pertence ao Aplicativo", ShadowToast.getTextOfLatestToast());
        showQRCode(reader, "user#333.333.333-33@Ana Souza");
        waitForToast("A entrada deste participante já foi registrada.");
        // The count stays at 1 after the repeated scan, so the second scan sent no new entrance.
        assertEquals(1, server.entrances.size());
    }
}
