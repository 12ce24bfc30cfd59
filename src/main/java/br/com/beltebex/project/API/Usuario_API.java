/*
 * Declares account and profile calls: registration, sign-in and token sign-in, which return an
 * Authentication, plus profile lookup and completion, notes, and lookup lists for states,
 * classifications, cities and team. Only the three calls that return an Authentication take no
 * header map, and every other call requires one.
 */
package br.com.beltebex.project.API;

import br.com.beltebex.project.Classes.Usuario;
import br.com.beltebex.project.POJO.Anotacao;
import br.com.beltebex.project.POJO.Authentication;
import br.com.beltebex.project.POJO.RegistrationComplete;
import br.com.beltebex.project.POJO.Team;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Usuario_API {

    @POST("users/accounts.json")
    Call<Authentication> Register(@Body Usuario body);

    @POST("users/accounts/sign_in.json")
    Call<Authentication> Signin(@Body Usuario body);

    /**
     * Sends the token and the event id as query parameters on a GET.
     */
    @GET("users/accounts/external_token_authentication.json")
    Call<Authentication> FacebookAuthentication(@Query("token") String token, @Query("event_id") int id);

    @GET("users/profiles/0/verify.json")
    Call<RegistrationComplete> VerifyCompleted(@HeaderMap Map<String, String> headers);

    @GET("users/profiles.json")
    Call<List<Usuario>> GetUsers(@HeaderMap Map<String, String> headers,@Query("page") int Page, @Query("name") String Name);

    @GET("users/profiles/{id}.json")
    Call<Usuario>GetUserById(@HeaderMap Map<String, String> headers,@Path("id") int id);

    /**
     * This path puts 0 where an id would go, as do the verify, update and annotation paths, so
     * they send no user id and only the header map tells requests for different users apart.
     */
    @GET("users/profiles/0.json")
    Call<Usuario>GetUserAuthenticated(@HeaderMap Map<String, String> headers);

    @PUT("users/profiles/0.json")
    Call<Usuario> RegisterComplete(@HeaderMap Map<String, String> headers, @Body Usuario body);

    @GET("users/annotations/0.json")
    Call<Anotacao> getAnotacao(@HeaderMap Map<String, String> headers);

    @PUT("users/annotations/0.json")
    Call<Anotacao>saveAnotacao(@HeaderMap Map<String, String> headers, @Body Anotacao anotacao);


    @GET("/users/states.json")
    Call<List<Team>> getStates(@HeaderMap Map<String, String> headers);

    @GET("/users/user_classifications.json")
    Call<List<Team>> getClassification(@HeaderMap Map<String, String> headers);


    /**
     * The state filter is a String query value, and Retrofit leaves a null out of the URL.
     */
    @GET("/users/cities.json")
    Call<List<Team>> getCities(@HeaderMap Map<String, String> headers, @Query("state") String id);


    @GET("/users/team.json")
    Call<List<Team>> getTeam(@HeaderMap Map<String, String> headers);


    @GET("/users/search_cpf.json")
    Call<Usuario> GetUserByCpf(@HeaderMap Map<String, String> headers, @Query("cpf") String cpf);


}
