/*
 * One ranking row: a user id, name, points, position and avatar images. CurrentUser carries the
 * server's current_user flag.
 */
package br.com.beltebex.project.Classes;

import com.google.gson.annotations.SerializedName;

public class Ranking{

    @SerializedName("id")
    public int UserId;
    @SerializedName("name")
    public String Nome;
    @SerializedName("points")
    public int Pontos;
    @SerializedName("rank")
    public int Colocacao;
    @SerializedName("avatar")
    public String Avatar;
    @SerializedName("avatar_thumb")
    public String AvatarThumb;
    @SerializedName("current_user")
    public boolean CurrentUser;
}
