/*
 * Agenda menu entry read by Gson: id, name, the menu_agenda text and its schedule_categories list
 * of CategoriaAgenda.
 */
package br.com.beltebex.project.POJO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MenuAgenda implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("menu_agenda")
    public String menu;

    @SerializedName("schedule_categories")
    public List<CategoriaAgenda> categories;

}
