/*
 * Notification payload with a title, a body and a type; Jackson ignores unknown keys.
 */
package br.com.beltebex.project.POJO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationRequestFirebase {
	public String title;
	public String body;
	public String type;
}
