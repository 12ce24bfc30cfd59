package br.com.beltebex.project.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import br.com.beltebex.project.R;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

/**
 * Image loading and encoding shared by the screens.
 */
public class ImageUtils {

    /**
     * nopicture is the placeholder, the error image and what a null or empty address shows; a
     * missing address also cancels the view's earlier load, as a reused row needs.
     */
    public static void LoadImageByUrl(Context context, String url, ImageView view) {
        Picasso.with(context).load(url == null || url.isEmpty() ? null : url).placeholder(R.drawable.nopicture).error(R.drawable.nopicture).into(view);
    }

    /**
     * The image file at path as Base64 JPEG text; null when the file cannot be read as an image.
     */
    public static String ConvertBitmapTo64(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null)
            return null;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }
}
