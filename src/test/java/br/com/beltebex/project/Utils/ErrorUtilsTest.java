/*
 * Checks that ErrorUtils.parseError falls back to one fixed general message when an error response
 * body is not in the form it reads.
 */
package br.com.beltebex.project.Utils;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ErrorUtilsTest {

    /**
     * Wraps the body in a 422 Retrofit error response labelled as JSON and returns the message
     * parseError extracts.
     */
    private static String shown(String body) {
        return ErrorUtils.parseError(Response.error(422, ResponseBody.create(MediaType.parse("application/json"), body))).getError();
    }

    @Test
    public void anUnreadableBodyGivesTheGeneralMessage() {
        String general = "Não foi possivel concluir a solicitação. Tente novamente.";
        assertEquals(general, shown("<html>502 Bad Gateway</html>"));
        assertEquals(general, shown("{\"error\": \"outro formato\"}"));
    }
}
