package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for android-gif-drawable's GifImageView (the library needs its own native decoder,
 * which this host can't run): an ImageView whose setImageResource plays a GIF resource as a
 * GifDrawable and shows any other image as ImageView does.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        // A GIF named in android:src is shown by ImageView as it is, not played as a GifDrawable
        // as the library's GifImageView does.
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageResource(int resId) {
        GifDrawable gif = GifDrawable.createFromResource(getResources(), resId);
        if (gif != null) {
            setImageDrawable(gif);
        } else {
            super.setImageResource(resId);
        }
    }
}
