/*
 * Quiz notification payload read by Jackson: title, body and type, with quiz_id mapped to id;
 * other keys are ignored.
 */
package br.com.beltebex.project.POJO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationQuizFirebase {
	@JsonProperty("title")
	public String title;

	@JsonProperty("body")
	public String body;

	@JsonProperty("quiz_id")
	public String id;

	@JsonProperty("type")
	public String type;
}
