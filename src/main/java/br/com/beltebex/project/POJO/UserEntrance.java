/*
 * Pairs a user id with an entrance type id that may be null, under the root "user_entrance".
 */
package br.com.beltebex.project.POJO;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName(value = "user_entrance")
public class UserEntrance {
	public String user_id;
	public Integer entrance_type_id;
}
