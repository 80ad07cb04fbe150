/*
 * A text view that sets its typeface from asset fonts when inflated from XML, using the fontName
 * attribute or falling back to Lato Regular. Each construction creates a new Typeface from the
 * asset file.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calrenor.status.trendingvideo.R;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface(attrs);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(attrs);
    }

    public MyTextView(Context context) {
        super(context);
        initTypeface(null);
    }

    /**
     * Only views with XML attributes get a typeface. The fontName attribute names a file under
     * assets/fonts, and without it Lato Regular is used. Views created in code keep the default
     * typeface.
     */
    private void initTypeface(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            // The string is read before recycle, so the typed array can be released before the
            // font is loaded.
            String typefaceName = typedArray.getString(R.styleable.MyTextView_fontName);
            typedArray.recycle();
            if (typefaceName != null) {
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + typefaceName);
                setTypeface(tf);
            } else {
                setTypeface(loadLatoTypeface(getContext(), 0));
            }
        }
    }

    /**
     * Every style value, including 0, loads the same Lato Regular file.
     */
    public static Typeface loadLatoTypeface(Context context, int style) {
        switch (style) {
            case 0:
                return Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
            default:
                return Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        }
    }
}
