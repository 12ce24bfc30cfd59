package br.com.beltebex.project.Utils;

import br.com.beltebex.project.POJO.APIError;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Collections;

import retrofit2.Response;

/**
 * Reads a failed response's body into an APIError.
 */
public class ErrorUtils {

    public static APIError parseError(Response<?> response) {
        APIError error = null;

        if (response.errorBody() != null) {
            try {
                error = new Gson().fromJson(response.errorBody().string(), APIError.class);
            } catch (IOException | JsonParseException e) {
                // Left null: the general message below is shown.
            }
        }

        // A body that cannot be read still gives a message to show.
        if (error == null || error.errors == null) {
            error = new APIError();
            error.errors = Collections.singletonList("Não foi possivel concluir a solicitação. Tente novamente.");
        }

        return error;
    }
}
