/*
 * Menu entry described by the server and turned into an Android menu item. Gson fills in the web
 * URL, the title, an icon number and a function number. createMenuItem adds an item whose id is
 * function_id and whose position is the given order, sets its icon through getIcon, and makes the
 * activity the item's click listener. The activity therefore tells the items apart by function_id.
 * getIcon maps icon numbers 1 to 23 to drawables and any other number to the default.
 */
package br.com.beltebex.project.POJO;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import br.com.beltebex.project.Activity.AppBaseActivity;
import br.com.beltebex.project.R;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class menu_item implements Serializable {
	@SerializedName("web_url")
	public String web_url;

	@SerializedName("title")
	public String title;

	/**
	 * Selects the drawable in getIcon; numbers outside 1 to 23 fall back to the default.
	 */
	@SerializedName("icon_id")
	public int icon_id;

	/**
	 * Becomes the id of the created MenuItem, which is how the click listener tells the entries
	 * apart.
	 */
	@SerializedName("function_id")
	public int function_id;

	public MenuItem createMenuItem(AppBaseActivity context, Menu menu, int order) {
		// Added with no group, at the position set by order, and with the title as its label.
		MenuItem item = menu.add(Menu.NONE, this.function_id, order, this.title);
		item.setIcon(this.getIcon(context));
		// The activity passed in is the click listener for this item.
		item.setOnMenuItemClickListener(context);

		return item;
	}


	private Drawable getIcon(Context context) {
		Drawable drawable;

		// Worked example: icon_id 3 gives ico_calendar, while 0 or 24 reach the default branch and
		// give ico_yazo.
		switch (icon_id) {
			case 1:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_about);
				break;
			case 2:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_augmented_reality);
				break;
			case 3:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_calendar);
				break;
			case 4:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_chat);
				break;
			case 5:
				// Number 5 gives the outline quiz drawable, and number 15 gives ico_quiz.
				drawable = ContextCompat.getDrawable(context, R.drawable.ic_quiz_outline);
				break;
			case 6:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_fotop);
				break;
			case 7:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_info);
				break;
			case 8:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_localization);
				break;
			case 9:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_logout);
				break;
			case 10:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_lottery);
				break;
			case 11:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_map);
				break;
			case 12:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_notes);
				break;
			case 13:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_people);
				break;
			case 14:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_qrcode);
				break;
			case 15:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_quiz);
				break;
			case 16:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_speaker);
				break;
			case 17:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_sponsor);
				break;
			case 18:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_survey);
				break;
			case 19:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_timeline);
				break;
			case 20:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_trophy);
				break;
			case 21:
				// Number 21 and the default branch use the same drawable, so an unknown number
				// looks like 21.
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_yazo);
				break;
			case 22:
				drawable = ContextCompat.getDrawable(context, R.drawable.ic_estudante);
				break;
			case 23:
				// Number 23 uses the same speaker drawable as number 16.
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_speaker);
				break;
			default:
				drawable = ContextCompat.getDrawable(context, R.drawable.ico_yazo);
				break;
		}

		return  drawable;
	}
}
