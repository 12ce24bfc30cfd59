/*
 * Gson mapping of a moderator's id, name and token from the moderator_id, moderator_name and
 * moderator_token keys.
 */
package br.com.beltebex.project.POJO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Comercial implements Serializable {

    @SerializedName("moderator_id")
    public String id;

    @SerializedName("moderator_name")
    public String name;

    @SerializedName("moderator_token")
    public String token;

}
