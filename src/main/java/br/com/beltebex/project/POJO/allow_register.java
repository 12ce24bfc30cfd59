/*
 * Gson reply holding a single allow_to_register flag; Jackson ignores unknown keys.
 */
package br.com.beltebex.project.POJO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class allow_register implements Serializable {

	@SerializedName("allow_to_register")
	public boolean allow_to_register;

}
