/*
 * Plain pair of an id and a name.
 */
package br.com.beltebex.project.POJO;

import java.io.Serializable;

public class EntranceType implements Serializable {
	public int id;
	public String name;
}
