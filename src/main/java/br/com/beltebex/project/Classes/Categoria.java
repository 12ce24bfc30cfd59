/*
 * A simple id and name pair, set once through the constructor, with no serialization keys.
 */
package br.com.beltebex.project.Classes;

public class Categoria {

    public int Id;
    public String Nome;
    public Categoria(int id, String nome){
        Id = id;
        Nome = nome;
    }
}
