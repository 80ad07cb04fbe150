// Stand-in for LikeButton (com.github.jd-alexander:LikeButton), which no registry serves: a heart
// that a tap toggles, telling its listener whether it is now liked or unliked.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class LikeButton extends TextView {

    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("\u2665");
        setTextSize(28);
        setLiked(false);
        setOnClickListener(v -> {
            setLiked(!liked);
            if (listener != null) {
                if (liked) {
                    listener.liked(this);
                } else {
                    listener.unLiked(this);
                }
            }
        });
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setTextColor(liked ? Color.RED : Color.GRAY);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }
}
