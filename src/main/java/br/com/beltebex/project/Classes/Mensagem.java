/*
 * Plain holder for message text, a sender and a java.util.Date, reached only through its getters
 * and setters. Unlike the other models, it is not Serializable and has no key annotations.
 */
package br.com.beltebex.project.Classes;

import java.util.Date;

public class Mensagem {

    private String Texto;
    private String Sender;
    private Date Data;

    public String getTexto() {
        return Texto;
    }

    public void setTexto(String texto) {
        Texto = texto;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    public Date getData() {
        return Data;
    }

    public void setData(Date data) {
        Data = data;
    }
}
