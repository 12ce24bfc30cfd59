/*
 * Gson model of the event settings: name, about text, map and location strings, and links for
 * polls and photos. LiberarCadastro carries allow_to_register and is false when the key is
 * missing.
 */
package br.com.beltebex.project.Classes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Evento implements Serializable {

    @SerializedName("name")
    public String Nome;
    @SerializedName("about")
    public String Sobre;
    @SerializedName("map")
    public String Mapa;
    @SerializedName("enquetes_url")
    public String Enquetes;
    @SerializedName("google_maps")
    public String Localizacao;
    @SerializedName("fotop_url")
    public String Fotop;
    @SerializedName("allow_to_register")
    public boolean LiberarCadastro;
}
