package br.com.beltebex.project.POJO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A notification of the list; id is text because it is passed on as a String extra.
 */
public class Notification implements Serializable {

	@SerializedName("id")
	public String id;

	@SerializedName("type")
	public String type;

	@SerializedName("title")
	public String title;

	@SerializedName("body")
	public String body;

	@SerializedName("icon_url")
	public String icon_url;
}
