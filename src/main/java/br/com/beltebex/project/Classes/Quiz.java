/*
 * Gson model of a quiz with its points, nested questions and sponsoring exhibitor. Respondido and
 * RespondidoCorreto carry the answered and correct flags, and each is false when its key is
 * absent.
 */
package br.com.beltebex.project.Classes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Quiz implements Serializable{

    @SerializedName("id")
    public int Id;
    @SerializedName("title")
    public String Titulo;
    @SerializedName("points")
    public int Pontos;
    @SerializedName("questions")
    public List<QuestaoQuiz> Questoes;
    @SerializedName("answered")
    public boolean Respondido;
    @SerializedName("correct")
    public boolean RespondidoCorreto;
    @SerializedName("exhibitor")
    public Expositor Patrocinador;
}
