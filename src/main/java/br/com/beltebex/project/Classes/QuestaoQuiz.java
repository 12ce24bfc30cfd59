/*
 * One quiz question, with its text read from "question" and its answer choices from "choices" as
 * RespostaQuiz objects.
 */
package br.com.beltebex.project.Classes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuestaoQuiz implements Serializable {

    @SerializedName("id")
    public int Id;
    @SerializedName("question")
    public String Titulo;
    @SerializedName("choices")
    public List<RespostaQuiz> Respostas;
}
