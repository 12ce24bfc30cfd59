/*
 * Declares the Retrofit endpoints for the schedule: sessions grouped under string keys, adding and
 * removing favorites, and menu categories. Each method copies the caller's header map into the
 * request and returns a Call that the caller must execute or enqueue.
 */
package br.com.beltebex.project.API;

import br.com.beltebex.project.Classes.Agenda;
import br.com.beltebex.project.POJO.MenuAgenda;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Agenda_API {

    /**
     * Gson fills the declared LinkedHashMap in the order the keys appear in the JSON, so the
     * groups keep the server's order.
     */
    @GET("users/schedules.json")
    Call<LinkedHashMap<String, List<Agenda>>> GetAllAgenda(@HeaderMap Map<String, String> headers, @Query("favorite") boolean Favorite);

    @PUT("users/schedules/{agendaId}.json")
    Call<Agenda> AddFavorite(@HeaderMap Map<String, String> headers, @Path("agendaId") int agendaId);

    @DELETE("users/schedules/{agendaId}.json")
    Call<Agenda> RemoveFavorite(@HeaderMap Map<String, String> headers, @Path("agendaId") int agendaId);

    @GET("users/item_menus.json")
    Call<List<MenuAgenda>> GetCategories(@HeaderMap Map<String, String> headers, @Query("menu") String menu);

    /**
     * Overloads the favorite-filter version by parameter list, and Retrofit leaves a null search
     * out of the query string.
     */
    @GET("users/v2/schedules.json")
    Call<LinkedHashMap<String, List<Agenda>>> GetAllAgenda(@HeaderMap Map<String, String> headers, @Query("category") int category, @Query("page") int page, @Query("search") String search);

    @GET("users/event_types.json")
    Call<MenuAgenda> GetCategory(@HeaderMap Map<String, String> headers, @Query("menu") String menu);
}
