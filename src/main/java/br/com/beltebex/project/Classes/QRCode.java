/*
 * Gson model of a scanned code result: the code and link, a message and name, points as an int,
 * and the exhibitor nested as a full Expositor.
 */
package br.com.beltebex.project.Classes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QRCode implements Serializable{

    @SerializedName("id")
    public int Id;
    @SerializedName("code")
    public String Codigo;
    @SerializedName("link")
    public String Link;
    @SerializedName("message")
    public String Mensagem;
    @SerializedName("name")
    public String Nome;
    @SerializedName("points")
    public int Pontos;
    @SerializedName("exhibitor")
    public Expositor Expositor;
}
