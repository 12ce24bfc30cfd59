package br.com.beltebex.project.POJO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An id and a name; states, cities, classifications and teams all come in this form.
 */
public class Team implements Serializable {

	@SerializedName("id")
	public int id;

	@SerializedName("name")
	public String name;
}
