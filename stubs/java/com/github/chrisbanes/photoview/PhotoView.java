// Stand-in for PhotoView of the PhotoView library (com.github.chrisbanes.photoview). It is not that
// library: a plain ImageView for layouts that keeps the maximum zoom scale it is given; it has no
// pinch zoom of its own.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private float mMaximumScale = 3f;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaximumScale(float maximumScale) {
        mMaximumScale = maximumScale;
    }
}
