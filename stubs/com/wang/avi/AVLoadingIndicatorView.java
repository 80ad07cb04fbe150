// Stand-in for AVLoadingIndicatorView (com.wang.avi, not served): the platform's plain spinning
// progress indicator in place of its animated ones.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
