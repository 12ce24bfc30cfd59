/*
 * Gson model of a poll entry, keeping its title, description, icon and link as plain strings from
 * the server.
 */
package br.com.beltebex.project.Classes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Poll implements Serializable {

    @SerializedName("title")
    public String Titulo;
    @SerializedName("description")
    public String Descricao;
    @SerializedName("icon")
    public String Icone;
    @SerializedName("link")
    public String Link;
}
