/*
 * Declares three GET calls that each take the caller's header map and return a list of
 * Palestrante, so speakers, coordinators and students share one model and differ only by path.
 */
package br.com.beltebex.project.API;

import br.com.beltebex.project.Classes.Palestrante;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

public interface Palestrante_API {

    @GET("users/speakers.json")
    Call<List<Palestrante>> GetAllPalestrantes(@HeaderMap Map<String, String> headers);

    @GET("users/coordinators.json")
    Call<List<Palestrante>> getCoordenadores(@HeaderMap Map<String, String>headers);

    @GET("users/students.json")
    Call<List<Palestrante>> getEstudantes(@HeaderMap Map<String, String>headers);

}
