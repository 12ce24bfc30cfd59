package br.com.beltebex.project.POJO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Chat notification; the sender's photo comes as userPhoto and the text as message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationChatFirebase {
	@JsonProperty("type")
	public String type;

	@JsonProperty("id")
	public String id;

	@JsonProperty("name")
	public String name;

	@JsonProperty("token")
	public String token;

	@JsonProperty("userPhoto")
	public String photo;

	@JsonProperty("message")
	public String mesage;
}
