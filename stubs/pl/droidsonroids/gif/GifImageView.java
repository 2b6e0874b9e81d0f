// Stand-in for android-gif-drawable's GifImageView, whose native GIF decoder is built for Android
// devices only and cannot load under Robolectric: a plain ImageView, which shows a GIF resource
// as a still picture.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
