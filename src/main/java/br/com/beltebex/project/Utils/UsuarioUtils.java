package br.com.beltebex.project.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.beltebex.project.POJO.Authentication;

import com.google.gson.Gson;

/**
 * Keeps and forgets the sign-in (token, e-mail, name, photo, completed).
 */
public class UsuarioUtils {

    public static void setUsuarioAutenticado(Context context, Authentication authentication) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ServiceGenerator.PREFS_TOKEN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ServiceGenerator.KEY_TOKEN, new Gson().toJson(authentication));
        // commit writes synchronously, so the next screen reads the new sign-in.
        editor.commit();

        Authentication.TokenAuthenticated = authentication;
    }

    /**
     * Forgets the sign-in and the stored user, in memory and in preferences.
     */
    public static void Logout(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ServiceGenerator.PREFS_TOKEN, Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(ServiceGenerator.KEY_TOKEN).commit();
        Authentication.TokenAuthenticated = null;

        // Saving null clears the cached user, so getAuthenticated returns null afterwards.
        Authentication.setAuthenticated(context, null);
    }
}
