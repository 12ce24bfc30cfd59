package br.com.beltebex.project.POJO;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's error body, {"errors": ["...", ...]}.
 */
public class APIError {

	@SerializedName("errors")
	public List<String> errors;

	/**
	 * All the messages in one text, one per line.
	 */
	public String getError() {
		return TextUtils.join("\n", errors);
	}

	public void ShowErrors(Activity activity) {
		Toast.makeText(activity, getError(), Toast.LENGTH_SHORT).show();
	}
}
