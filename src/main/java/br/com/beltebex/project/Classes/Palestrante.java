/*
 * Gson model of a speaker, nested in Agenda's speaker list.
 */
package br.com.beltebex.project.Classes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Palestrante implements Serializable{

    @SerializedName("id")
    public int Id;
    @SerializedName("photo")
    public String Avatar;
    @SerializedName("photo_thumb")
    public String AvatarThumb;
    @SerializedName("name")
    public String Nome;
    @SerializedName("bio")
    public String Curriculo;
    @SerializedName("position")
    public String Cargo;
    /**
     * Read from "company", or from "group" or "unity" when one of those keys comes instead; Gson
     * writes it back only as "company".
     */
    @SerializedName(value = "company", alternate = {"group", "unity"})
    public String Empresa;
}
