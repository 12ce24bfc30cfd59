/*
 * A like on a post as read by Gson: the like id, the post id, the liker's photo and name, and the
 * creation time kept as text. Its Jackson root name is "like".
 */
package br.com.beltebex.project.POJO;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@JsonRootName(value = "like")
public class Curtida implements Serializable {

	@SerializedName("id")
	public int CurtidaId;

	@SerializedName("post_id")
	public int PostId;

	@SerializedName("user_photo")
	public String Photo;

	@SerializedName("user_name")
	public String Nome;

	@SerializedName("created_at")
	public String Data;

}
