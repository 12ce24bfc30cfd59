/*
 * Agenda category read by Gson: id, name mapped to title, and the item_agenda text.
 */
package br.com.beltebex.project.POJO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoriaAgenda implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String title;

    @SerializedName("item_agenda")
    public String item;

}
