/*
 * Declares the feed calls: creating, paging through and deleting posts, liking and unliking them,
 * commenting, listing comments and likes for a post, and reporting. The create calls serialize
 * their object as the request body and get the saved object back.
 */
package br.com.beltebex.project.API;

import br.com.beltebex.project.Classes.Comentario;
import br.com.beltebex.project.Classes.Publicacao;
import br.com.beltebex.project.POJO.Curtida;
import br.com.beltebex.project.POJO.Denuncia;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Publicacao_API {

    @POST("users/posts")
    Call<Publicacao> NewPost(@HeaderMap Map<String, String> headers, @Body Publicacao body);

    /**
     * The page number is sent as the page query parameter.
     */
    @GET("users/posts")
    Call<List<Publicacao>> GetPosts(@HeaderMap Map<String, String> headers, @Query("page") int Page);

    @DELETE("users/posts/{postId}.json")
    Call<Void> DeletePost(@HeaderMap Map<String, String> headers, @Path("postId") int id);

    @POST("users/likes")
    Call<Curtida> LikePost(@HeaderMap Map<String, String> headers, @Body Curtida body);

    @GET("users/likes")
    Call<List<Curtida>> GetLikes(@HeaderMap Map<String, String> headers, @Query("post_id") int postId);

    /**
     * Uses the fixed id 0 in the path and names the post in the post_id query, so unliking needs
     * only the post id and not a like id.
     */
    @DELETE("users/likes/0")
    Call<Void> DeslikePost(@HeaderMap Map<String, String> headers, @Query("post_id") int post_id);

    @POST("users/comments")
    Call<Comentario> NewComment(@HeaderMap Map<String, String> headers, @Body Comentario body);

    @GET("users/comments")
    Call<List<Comentario>> GetComments(@HeaderMap Map<String, String> headers, @Query("post_id") int postId);

    @POST("users/reports.json")
    Call<Denuncia> Report(@HeaderMap Map<String, String> headers, @Body Denuncia body);
}
