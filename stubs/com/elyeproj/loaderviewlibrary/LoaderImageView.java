// Stand-in for loaderviewlibrary (not served by the registry): an image view whose loader reset clears its image.
package com.elyeproj.loaderviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoaderImageView extends ImageView {
    public LoaderImageView(Context context) {
        super(context);
    }

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void resetLoader() {
        setImageDrawable(null);
    }
}
