// Stand-in for PhotoView of the PhotoView library (com.github.chrisbanes.photoview). It is not that
// library: a plain ImageView for layouts; it has no pinch zoom of its own, so the maximum zoom scale
// it is given changes nothing.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaximumScale(float maximumScale) {
    }
}
