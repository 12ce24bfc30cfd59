/*
 * Gson model holding a title, a message, an optional link and an image in full and thumbnail form,
 * each filled from the server key above it.
 */
package br.com.beltebex.project.Classes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Information item.
 */
public class Informacao implements Serializable{

    @SerializedName("id")
    public int Id;
    @SerializedName("title")
    public String Titulo;
    @SerializedName("message")
    public String Mensagem;
    @SerializedName("link")
    public String Link;
    @SerializedName("image")
    public String Imagem;
    @SerializedName("image_thumb")
    public String ImageThum;
}
