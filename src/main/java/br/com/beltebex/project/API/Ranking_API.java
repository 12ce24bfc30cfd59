/*
 * Declares two ranking calls: the full list, and a single ranking fetched at the fixed path
 * segment 0, where the request varies only by the headers sent.
 */
package br.com.beltebex.project.API;

import br.com.beltebex.project.Classes.Ranking;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

public interface Ranking_API {

    @GET("users/rankings.json")
    Call<List<Ranking>> GetRanking(@HeaderMap Map<String, String> headers);

    @GET("users/rankings/0.json")
    Call<Ranking> GetMyRanking(@HeaderMap Map<String, String> headers);

}
