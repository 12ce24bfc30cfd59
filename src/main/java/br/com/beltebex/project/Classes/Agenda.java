/*
 * Gson model of one schedule entry. The date, start and end times and place arrive as raw strings,
 * and the place colour as a hex string. It nests its speakers as Palestrante objects and carries
 * the user's favourite flag. Being Serializable, it can be passed whole inside a Bundle.
 */
package br.com.beltebex.project.Classes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Agenda implements Serializable{

    @SerializedName("id")
    public int Id;
    @SerializedName("date")
    public String Data;
    @SerializedName("start_time")
    public String HorarioInicio;
    @SerializedName("end_time")
    public String HorarioTermino;
    @SerializedName("place_name")
    public String Local;
    @SerializedName("place_color_hex")
    public String LocalColorHex;
    @SerializedName("title")
    public String Titulo;
    @SerializedName("description")
    public String Descricao;
    @SerializedName("user_id")
    public int UserId;
    @SerializedName("speakers")
    public List<Palestrante> Palestrantes;
    @SerializedName("schedule_type")
    public String Tipo;
    @SerializedName("favorite")
    public boolean Favorito;
    @SerializedName("attachment")
    public String Anexo;
}
