/*
 * Holds one user as exchanged with the server through Gson keys, with Jackson wrapping it under a
 * "user" root. It also drives the contact-request calls. SolicarAmizade acts on this instance's Id
 * and writes the returned request's id into match_id. The two static methods instead act on a
 * request id passed in. All three build a Retrofit service through ServiceGenerator with headers
 * taken from the activity and enqueue the call. They report the outcome on that activity as a
 * toast or through ErrorUtils.
 */
package br.com.beltebex.project.Classes;

import android.app.Activity;
import android.widget.Toast;

import br.com.beltebex.project.API.Solicitacao_API;
import br.com.beltebex.project.Utils.ErrorUtils;
import br.com.beltebex.project.Utils.ServiceGenerator;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@JsonRootName(value = "user")
public class Usuario implements Serializable {
    /**
     * Starts at 1 on objects built by these constructors; a parsed "event_id" replaces it.
     */
    @SerializedName("event_id")
    public int EventoId = 1;
    @SerializedName("id")
    public int Id;
    @SerializedName("email")
    public String Email;
    @SerializedName("password")
    public String Senha;
    @SerializedName("name")
    public String Nome;
    /**
     * Read from either "avatar_thumb" or "photo"; Gson writes it back only under "avatar_thumb".
     */
    @SerializedName(value = "avatar_thumb", alternate = "photo")
    public String AvatarThumb;
    @SerializedName("cellphone")
    public String Telefone;
    @SerializedName("company")
    public String Empresa;
    @SerializedName("avatar")
    public String Avatar;
    @SerializedName("city")
    public String Cidade;
    @SerializedName("state")
    public String UF;
    @SerializedName("cpf")
    public String Cpf;
    @SerializedName("role")
    public String Cargo;
    @SerializedName("team_name")
    public String MeuTime;
    @SerializedName("site")
    public String Site;
    @SerializedName("my_description")
    public String Descricao;
    @SerializedName("points")
    public int Pontos;
    @SerializedName("rank")
    public int Ranking;
    @SerializedName("firebase_uid")
    public String FirebaseToken;
    @SerializedName("allow_feed")
    public boolean AllowFeed;
    /**
     * SolicitarAmizade sets this from the id of the request the server returns, so it holds a
     * request id, not a user id.
     */
    @SerializedName("match_id")
    public int match_id;
    /**
     * Together with Solicitado, this picks the action label in the user list; when both are true,
     * this flag wins and the remove label is shown.
     */
    @SerializedName("matched")
    public boolean Amigos;
    @SerializedName("requested")
    public boolean Solicitado;
    @SerializedName("user_classification_id")
    public int user_classification_id;
    @SerializedName("user_classification_name")
    public String user_classification_name;
    @SerializedName("posts")
    public List<Publicacao> Postagens;

    /**
     * Sets only the login pair. The user list also builds one with two empty strings as its footer
     * placeholder.
     */
    public Usuario(String email, String senha) {
        Email = email;
        Senha = senha;
    }

    /**
     * Email comes first here, then name, then password.
     */
    public Usuario(String email, String nome, String senha) {
        Nome = nome;
        Email = email;
        Senha = senha;
    }

    /**
     * Parameter order is cpf, nome, empresa, cargo, telefone, cidade, uf, site, descricao, avatar,
     * so description comes before avatar. Email, Senha and Id stay unset.
     */
    public Usuario(String cpf, String nome, String empresa, String cargo, String telefone, String cidade, String uf, String site, String descricao, String avatar) {
        Cpf = cpf;
        Nome = nome;
        Empresa = empresa;
        Cargo = cargo;
        Telefone = telefone;
        Cidade = cidade;
        UF = uf;
        Site = site;
        Avatar = avatar;
        Descricao = descricao;
    }

    /**
     * Has no cpf, role, site or description, and telefone comes before empresa here, unlike the
     * ten-argument form.
     */
    public Usuario(String nome, String telefone, String empresa, String cidade, String uf, String avatar) {
        Nome = nome;
        Telefone = telefone;
        Empresa = empresa;
        Avatar = avatar;
        Cidade = cidade;
        UF = uf;
    }

    /**
     * Sends a contact request for this user's Id. The toast runs on the response callback, and
     * a network failure is told too.
     */
    public void SolicitarAmizade(final Activity activity) {
        Solicitacao_API service = ServiceGenerator.retrofit().create(Solicitacao_API.class);
        // The request targets this instance's Id, so Id must already be set. The headers are
        // whatever ServiceGenerator derives from the activity.
        Call<Solicitacao> call = service.Send(ServiceGenerator.getHeaders(activity), Id);

        // enqueue returns at once and the callbacks run later, so match_id and the toast are not
        // in place when this method returns.
        call.enqueue(new Callback<Solicitacao>() {
            @Override
            public void onResponse(Call<Solicitacao> call, Response<Solicitacao> response) {
                if (response.isSuccessful()) {
                    // Stores the new request's id; this happens only on a success status.
                    match_id = response.body().Id;
                    Toast.makeText(activity, "Solicitação de contato enviada!", Toast.LENGTH_SHORT).show();
                } else {
                    // A non-success status is handed to ErrorUtils to show its errors on the
                    // activity, and match_id keeps its old value.
                    ErrorUtils.parseError(response).ShowErrors(activity);
                }
            }

            @Override
            public void onFailure(Call<Solicitacao> call, Throwable t) {
                // Reached when no response arrives, such as on a network or conversion failure; no
                // field of this object changes.
                Toast.makeText(activity, "Não foi possivel conectar-se ao servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Accepts the request with the given id; an error response shows the server's error.
     */
    public static void AceitarSolicitacao(final Activity activity, int SolicitacaoId) {
        Solicitacao_API service = ServiceGenerator.retrofit().create(Solicitacao_API.class);
        // Static because it acts on a request, not on a user: pass the Solicitacao Id, not the
        // requester's user Id.
        Call<Solicitacao> call = service.Accept(ServiceGenerator.getHeaders(activity), SolicitacaoId);
        call.enqueue(new Callback<Solicitacao>() {
            @Override
            public void onResponse(Call<Solicitacao> call, Response<Solicitacao> response) {
                // On success it only shows a toast; no field of any object is changed here.
                if (response.isSuccessful())
                    Toast.makeText(activity, "Solicitação de contato aceita!", Toast.LENGTH_SHORT).show();
                else
                    ErrorUtils.parseError(response).ShowErrors(activity);
            }

            @Override
            public void onFailure(Call<Solicitacao> call, Throwable t) {
                Toast.makeText(activity, "Não foi possivel conectar-se ao servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rejects the request. As with accept, an error response shows the server's error.
     */
    public static void RecusarSolicitacao(final Activity activity, int SolicitacaoId) {
        Solicitacao_API service = ServiceGenerator.retrofit().create(Solicitacao_API.class);
        // Follows the same flow as AceitarSolicitacao, calling Reject instead of Accept and taking
        // the same kind of request id.
        Call<Solicitacao> call = service.Reject(ServiceGenerator.getHeaders(activity), SolicitacaoId);
        call.enqueue(new Callback<Solicitacao>() {
            @Override
            public void onResponse(Call<Solicitacao> call, Response<Solicitacao> response) {
                if (response.isSuccessful())
                    Toast.makeText(activity, "Solicitação de contato cancelada!", Toast.LENGTH_SHORT).show();
                else
                    ErrorUtils.parseError(response).ShowErrors(activity);
            }

            @Override
            public void onFailure(Call<Solicitacao> call, Throwable t) {
                Toast.makeText(activity, "Não foi possivel conectar-se ao servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
