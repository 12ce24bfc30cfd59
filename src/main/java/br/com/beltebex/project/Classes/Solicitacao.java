package br.com.beltebex.project.Classes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Friend request. Status is a raw int code that the app does not interpret.
 */
public class Solicitacao implements Serializable {

    @SerializedName("id")
    public int Id;
    @SerializedName("status")
    public int Status;
    @SerializedName("created_at")
    public String DataSolicitacao;
    @SerializedName("user")
    public Usuario Solicitante;
}
