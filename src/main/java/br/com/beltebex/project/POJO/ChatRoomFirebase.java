/*
 * Chat room record for Jackson: its id, both user ids, the other user's profile, the last message
 * text and a numeric date; unknown keys are ignored.
 */
package br.com.beltebex.project.POJO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRoomFirebase implements Serializable {

	public String chatRoomId;
	public String otherUserId;
	public String userId;

	public UserFirebase User;
	public String lastMessage;
	public double date;

}
