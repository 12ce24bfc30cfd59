/*
 * Gson model of an exhibitor: a logo in full and thumbnail form, long and short descriptions,
 * contact and social links, and three product images. Moderator data is also carried, and the
 * moderator id arrives as a string, unlike the int Id.
 */
package br.com.beltebex.project.Classes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Expositor implements Serializable{

    @SerializedName("id")
    public int Id;
    @SerializedName("photo")
    public String Logo;
    @SerializedName("photo_thumb")
    public String LogoThumb;
    @SerializedName("name")
    public String Nome;
    @SerializedName("description")
    public String Descricao;
    @SerializedName("mini_description")
    public String BreveDescricao;
    @SerializedName("phone")
    public String Telefone;
    @SerializedName("email")
    public String Email;
    @SerializedName("site")
    public String Site;
    @SerializedName("facebook")
    public String Facebook;
    @SerializedName("twitter")
    public String Twitter;
    @SerializedName("instagram")
    public String Instagram;
    @SerializedName("linkedin")
    public String Linkedin;
    /**
     * Three fixed image slots rather than a list; any of them is null when the server leaves its
     * key out.
     */
    @SerializedName("image_first")
    public String ImagemProduto1;
    @SerializedName("image_second")
    public String ImagemProduto2;
    @SerializedName("image_third")
    public String ImagemProduto3;
    @SerializedName("moderador_id")
    public String ModeradorId;
    @SerializedName("moderador_name")
    public String ModeradorNome;
}
