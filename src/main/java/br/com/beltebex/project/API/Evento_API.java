/*
 * Declares Retrofit calls for event-wide data: the event record, notifications, QR code info,
 * entrance types and recording an entrance, the map, menu configuration, contact and subscription
 * details, and a registration check. Most paths begin with a slash, so Retrofit resolves them from
 * the host root and drops any path in the base URL, unlike the relative paths in the sibling
 * interfaces.
 */
package br.com.beltebex.project.API;

import br.com.beltebex.project.Classes.Evento;
import br.com.beltebex.project.Classes.Informacao;
import br.com.beltebex.project.POJO.Comercial;
import br.com.beltebex.project.POJO.EntranceType;
import br.com.beltebex.project.POJO.Inscricao;
import br.com.beltebex.project.POJO.Notification;
import br.com.beltebex.project.POJO.UserEntrance;
import br.com.beltebex.project.POJO.allow_register;
import br.com.beltebex.project.POJO.menu_item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Evento_API {

    @GET ("users/events.json")
    Call<Evento> GetEvento(@HeaderMap Map<String, String> headers);


    @GET("/users/notification_all.json")
    Call<List<Notification>> getNotifications(@HeaderMap Map<String, String> headers);

    @GET("/users/qrcode_infos.json")
    Call<Informacao> getInformacao(@HeaderMap Map<String, String> headers, @Query("id") String id);

    /**
     * Call<Void> discards the response body, so success can be read only from the HTTP status.
     */
    @POST("/users/user_entrances.json")
    Call<Void> EntradaUsuario(@HeaderMap Map<String, String> headers, @Body UserEntrance entrance);

    @GET("/users/entrance_types.json")
    Call<List<EntranceType>> GetTipoEntradas(@HeaderMap Map<String, String> headers);


    @GET("/users/event_map.json")
    Call<HashMap<String, String>> getMap(@HeaderMap Map<String, String> headers);

    @GET("/users/menu_configs.json")
    Call<List<menu_item>> getMenu(@HeaderMap Map<String, String> headers);

    @GET("/users/contactus.json")
    Call<Comercial> getComercialContact(@HeaderMap Map<String, String> headers);

    @GET("/users/subscriptions.json")
    Call<Inscricao> getInscricaoUrl(@HeaderMap Map<String, String> headers);


    /**
     * This is the only call here with no header map, so it sends just the event id and no
     * caller-supplied headers.
     */
    @GET("/users/app_registers")
    Call<allow_register> getAllowToRegister(@Query("event") int event);
}
