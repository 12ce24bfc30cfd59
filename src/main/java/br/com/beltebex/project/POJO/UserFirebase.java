/*
 * Chat user profile for Jackson, built from a Usuario by one of two Create factories. Both
 * factories copy the name and use "picture.jpg" when the thumbnail is null or empty. The first
 * factory copies the user's email and uses the token passed in. The second builds the email from
 * the name and takes the token from the user's FirebaseToken, or "notoken" when that is null or
 * empty. Neither factory sets id, lastMessage or conversation.
 */
package br.com.beltebex.project.POJO;

import br.com.beltebex.project.Classes.Usuario;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserFirebase implements Serializable {
	public String id;
	public String username;
	public String email;
	public String photo;
	public MessageFirebase lastMessage;
	public String token;
	public String conversation;

	public static UserFirebase Create(Usuario user, String token) {
		UserFirebase userFirebase = new UserFirebase();
		userFirebase.username = user.Nome;
		userFirebase.email = user.Email;
		userFirebase.photo = ((user.AvatarThumb != null && !user.AvatarThumb.isEmpty())) ? user.AvatarThumb : "picture.jpg";
		userFirebase.token = token;

		return userFirebase;
	}

	public static UserFirebase Create(Usuario user) {
		UserFirebase userFirebase = new UserFirebase();
		userFirebase.username = user.Nome;
		userFirebase.email = user.Nome + "@email.com";
		userFirebase.photo = ((user.AvatarThumb != null && !user.AvatarThumb.isEmpty())) ? user.AvatarThumb : "picture.jpg";
		userFirebase.token = (user.FirebaseToken != null && !user.FirebaseToken.isEmpty()) ? user.FirebaseToken : "notoken";

		return userFirebase;
	}

}
