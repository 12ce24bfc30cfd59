/*
 * Declares Retrofit calls for exhibitors and related listings: grouped and single exhibitor
 * lookups, foods, hotels, partners, and a QR code read. Foods, hotels and partners reuse the
 * Expositor type, so one model serves each of these lists.
 */
package br.com.beltebex.project.API;

import br.com.beltebex.project.Classes.Expositor;
import br.com.beltebex.project.Classes.QRCode;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Expositor_API {

    @GET("users/exhibitors.json")
    Call<Map<String, List<Expositor>>> GetExpositores(@HeaderMap Map<String, String> headers, @Query("orderby") String Order);


    @GET("users/exhibitors/{id}.json")
    Call<Expositor> GetExpositor(@HeaderMap Map<String, String> headers, @Path("id") int id);

    /**
     * This is a POST whose only data is the code in the query string, and it sends no request
     * body.
     */
    @POST("users/qrcodes.json")
    Call<QRCode> ReadQRCode(@HeaderMap Map<String, String> headers, @Query("id") String Code);



    @GET("users/foods.json")
    Call<List<Expositor>> getFoods(@HeaderMap Map<String, String> headers);

    @GET("users/hotels.json")
    Call<List<Expositor>> getHotels(@HeaderMap Map<String, String> headers);

    @GET("users/partners.json")
    Call<Map<String, List<Expositor>>> GetPatrocinadores(@HeaderMap Map<String, String> headers, @Query("orderby") String Order);
}
