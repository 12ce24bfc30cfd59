package br.com.beltebex.project.Classes;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A post of the feed. Gson uses the SerializedName keys; JsonRootName names the wrapping key.
 */
@JsonRootName(value = "post")
public class Publicacao implements Serializable {

    @SerializedName("id")
    public int Id;
    @SerializedName("message")
    public String Mensagem;
    @SerializedName("photo")
    public String Photo;
    @SerializedName("created_at")
    public String Data;
    /**
     * The post's author is nested as a full Usuario object.
     */
    @SerializedName("user")
    public Usuario Usuario;
    @SerializedName("likes_count")
    public int Curtidas;
    @SerializedName("comments_count")
    public int Comentarios;
    /**
     * Whether the signed-in user liked this post.
     */
    @SerializedName("liked")
    public boolean Curtiu;
}
