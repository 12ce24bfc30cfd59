/*
 * Declares the match request calls: listing pending or accepted ones, sending a request to a user,
 * and accepting or rejecting by match id.
 */
package br.com.beltebex.project.API;

import br.com.beltebex.project.Classes.Solicitacao;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Solicitacao_API {

    @GET("users/matches.json")
    Call<List<Solicitacao>> GetMatches(@HeaderMap Map<String, String> headers, @Query("pending") boolean Pending);

    /**
     * Uses the same URL as GetMatches, and the two differ only in whether pending or accepted is
     * added to the query.
     */
    @GET("users/matches.json")
    Call<List<Solicitacao>> GetMatchesAccepted(@HeaderMap Map<String, String> headers, @Query("accepted") boolean Accepted);

    /**
     * The target user id goes in the query string, and no body is sent.
     */
    @POST("users/matches.json")
    Call<Solicitacao> Send(@HeaderMap Map<String, String> headers, @Query("matched_user_id") int id);

    @PUT("users/matches/{match_id}/accept.json")
    Call<Solicitacao> Accept(@HeaderMap Map<String, String> headers, @Path("match_id") int match_id);

    @DELETE("users/matches/{match_id}.json")
    Call<Solicitacao> Reject(@HeaderMap Map<String, String> headers, @Path("match_id") int match_id);
}
