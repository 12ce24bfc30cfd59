/*
 * Declares two form-encoded POST calls: one lists Usuario records for a user id, and the other
 * returns a chat id as a plain string for a pair of user ids.
 */
package br.com.beltebex.project.API;

import br.com.beltebex.project.Classes.Usuario;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Chat_API {
    @FormUrlEncoded
    @POST("Mensagem/listChat")
    Call<List<Usuario>> getAllChat(@Field("UserId") int UserId);
    @FormUrlEncoded
    @POST("Mensagem/Get")
    Call<String> getChatId(@Field("user1") int UserId, @Field("user2") int OtherUserId);
}
