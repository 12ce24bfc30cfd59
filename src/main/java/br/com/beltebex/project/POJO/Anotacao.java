/*
 * Holds one annotation text, mapped by Gson to the key "annotation"; its Jackson root name is
 * "user".
 */
package br.com.beltebex.project.POJO;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@JsonRootName(value = "user")
public class Anotacao implements Serializable {

	@SerializedName("annotation")
	public String Anotacao;

}
