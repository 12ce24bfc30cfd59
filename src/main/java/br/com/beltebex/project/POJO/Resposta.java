/*
 * Answer body carrying the chosen choice_id, under the Jackson root "answer".
 */
package br.com.beltebex.project.POJO;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName(value = "answer")
public class Resposta {

	public String choice_id;

}
