/*
 * Declares calls to list quizzes, fetch one by id and submit answers. The answer call sends a
 * Resposta body and gets no content back.
 */
package br.com.beltebex.project.API;

import br.com.beltebex.project.Classes.Quiz;
import br.com.beltebex.project.POJO.Resposta;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface Quiz_API {

    @GET("users/quizs.json")
    Call<List<Quiz>> GetAllQuiz(@HeaderMap Map<String, String> headers);

    /**
     * The id is a String, which Retrofit URL-encodes before putting it in the path.
     */
    @GET("users/quizs/{quiz_id}.json")
    Call<Quiz> GetById(@HeaderMap Map<String, String> headers, @Path("quiz_id") String quiz_id);

    @POST("/users/answers.json")
    Call<Void> Answers(@HeaderMap Map<String, String>headres, @Body Resposta resposta);

}
