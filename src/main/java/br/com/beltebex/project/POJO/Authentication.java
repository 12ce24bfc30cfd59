/*
 * Keeps the signed-in user both in a static field and in the private SharedPreferences file
 * "Usuario", as Gson JSON under the key "Autenticado". getAuthenticated reads the stored copy the
 * first time and caches it. setAuthenticated writes the preferences first and then the cache.
 * SetPoints copies ranking fields onto that user and saves it again. The instance fields map the
 * authentication reply: avatar URL, email, token, name and a completion flag.
 */
package br.com.beltebex.project.POJO;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.beltebex.project.Classes.Ranking;
import br.com.beltebex.project.Classes.Usuario;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Authentication implements Serializable {
	public static Authentication TokenAuthenticated;
	private static Usuario Authenticated;

	@SerializedName("avatar_url")
	public String Photo;

	@SerializedName("email")
	public String Email;

	@SerializedName("authentication_token")
	public String Token;

	@SerializedName("completed")
	public boolean CadastroCompleto;

	@SerializedName("name")
	public String Nome;

	public Authentication() {}

	public static Usuario getAuthenticated(Context context) {
		// Gson returns null for a null string, so when nothing is stored the cache stays null and
		// the preferences are read again on the next call.
		if (Authenticated == null)
			Authenticated = getUser(context);

		return Authenticated;
	}

	public static void setAuthenticated(Context context, Usuario user) {
		setUser(context, user);
		Authenticated = user;
	}

	public static void SetPoints(Context context, Ranking r) {
		// A stored user must exist; the points, placing and avatar fields are then overwritten
		// from the ranking.
		Usuario u = getAuthenticated(context);
		u.Pontos = r.Pontos;
		u.Ranking = r.Colocacao;
		u.Avatar = r.Avatar;
		u.AvatarThumb = r.AvatarThumb;

		setAuthenticated(context, u);
	}

	private static Usuario getUser(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences( "Usuario", context.MODE_PRIVATE );
		String usuario = sharedPreferences.getString("Autenticado", null);

		Gson gson = new Gson();
		return gson.fromJson(usuario, Usuario.class);
	}

	private static void setUser(Context context, Usuario user) {
		SharedPreferences sharedPreferences = context.getSharedPreferences( "Usuario", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		Gson gson = new Gson();
		editor.putString("Autenticado", gson.toJson(user));
		// commit writes synchronously and returns whether it succeeded, unlike apply.
		editor.commit();
	}
}
