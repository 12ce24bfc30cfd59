/*
 * Declares three GET calls that each take the caller's header map and return a list of Poll, so
 * polls, extra menus and tickets are all parsed into the same model.
 */
package br.com.beltebex.project.API;

import br.com.beltebex.project.Classes.Poll;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

public interface Poll_API {

    @GET("users/list_polls.json")
    Call<List<Poll>> getAll(@HeaderMap Map<String, String> headers);

    @GET("users/extra_menus.json")
    Call<List<Poll>> getAllExtrasMenu(@HeaderMap Map<String, String> headers);

    @GET("users/tickets.json")
    Call<List<Poll>> getAllTickets(@HeaderMap Map<String, String> headers);
}
