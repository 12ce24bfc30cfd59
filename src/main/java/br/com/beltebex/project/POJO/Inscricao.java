/*
 * Reply read by Gson: a status text and a link mapped to Url; Jackson ignores unknown keys.
 */
package br.com.beltebex.project.POJO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Inscricao implements Serializable {
	@SerializedName("status")
	public String Status;

	@SerializedName("link")
	public String Url;

}
