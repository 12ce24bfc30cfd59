/*
 * Gson reply holding only the registration_completed flag.
 */
package br.com.beltebex.project.POJO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegistrationComplete implements Serializable {
	@SerializedName("registration_completed")
	public boolean RegisterCompleted;

}
