/*
 * One answer choice. Correta is a boxed Boolean, so it is null, not false, when "correct" is
 * absent.
 */
package br.com.beltebex.project.Classes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RespostaQuiz implements Serializable{

    @SerializedName("id")
    public int Id;
    @SerializedName("sentence")
    public String Sentenca;
    @SerializedName("correct")
    public Boolean Correta;
}
