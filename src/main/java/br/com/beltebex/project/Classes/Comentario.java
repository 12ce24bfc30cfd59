/*
 * Gson model of a comment on a post, linked by its post id, with the author nested as a full
 * Usuario. Jackson wraps it under the "comment" root.
 */
package br.com.beltebex.project.Classes;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@JsonRootName(value = "comment")
public class Comentario implements Serializable {

    @SerializedName("id")
    public int Id;
    @SerializedName("message")
    public String Mensagem;
    @SerializedName("post_id")
    public int PostId;
    @SerializedName("created_at")
    public String Data;
    @SerializedName("user")
    public Usuario Usuario;
}
