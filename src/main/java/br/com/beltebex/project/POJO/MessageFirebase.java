/*
 * One chat message for Jackson: sender and receiver ids and tokens, sender name, text, a numeric
 * date, a read flag and a type.
 */
package br.com.beltebex.project.POJO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageFirebase implements Serializable {
	public String fromId;
	public String fromName;
	public String fromToken;
	public String toId;
	public String toToken;
	public String text;
	public long date;
	public boolean read;
	public String type;
}
