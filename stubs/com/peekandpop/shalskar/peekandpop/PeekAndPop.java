// Stand-in for PeekAndPop (com.github.shalskar:PeekAndPop), which no registry serves: while a
// registered view is long-pressed, the peek layout shows over the screen and the listener is told.
package com.peekandpop.shalskar.peekandpop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class PeekAndPop {

    public interface OnGeneralActionListener {
        void onPeek(View longClickView, int position);

        void onPop(View longClickView, int position);
    }

    public static class Builder {
        private final Activity activity;
        private int peekLayoutId;
        private ViewGroup parentViewGroup;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder peekLayout(int peekLayoutId) {
            this.peekLayoutId = peekLayoutId;
            return this;
        }

        public Builder parentViewGroupToDisallowTouchEvents(ViewGroup parentViewGroup) {
            this.parentViewGroup = parentViewGroup;
            return this;
        }

        public PeekAndPop build() {
            return new PeekAndPop(this);
        }
    }

    private final ViewGroup content;
    private final View peekView;
    private final ViewGroup parentViewGroup;
    private OnGeneralActionListener listener;
    private View peekedView;
    private int peekedPosition;

    private PeekAndPop(Builder builder) {
        content = builder.activity.findViewById(android.R.id.content);
        peekView = LayoutInflater.from(builder.activity).inflate(builder.peekLayoutId, content, false);
        parentViewGroup = builder.parentViewGroup;
    }

    public View getPeekView() {
        return peekView;
    }

    public void setOnGeneralActionListener(OnGeneralActionListener listener) {
        this.listener = listener;
    }

    /** A long press on the view peeks with this position; lifting the finger pops. */
    public void addLongClickView(View view, final int position) {
        view.setOnLongClickListener(v -> {
            peek(v, position);
            return true;
        });
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (v == peekedView && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                pop();
            }
            return false;
        });
    }

    /**
     * The peek view is simply added over the content, with none of the background blur or
     * animation the library applies.
     */
    private void peek(View view, int position) {
        peekedView = view;
        peekedPosition = position;
        if (parentViewGroup != null) {
            parentViewGroup.requestDisallowInterceptTouchEvent(true);
        }
        if (peekView.getParent() == null) {
            content.addView(peekView);
        }
        if (listener != null) {
            listener.onPeek(view, position);
        }
    }

    private void pop() {
        View view = peekedView;
        peekedView = null;
        content.removeView(peekView);
        if (listener != null) {
            listener.onPop(view, peekedPosition);
        }
    }
}
