// Stand-in for MaterialSearchView (com.miguelcatalan:materialsearchview), which no registry serves: a
// search bar laid over the toolbar that opens from its menu item, takes a query (field
// android:id/input) and hands the submit (the keyboard's search key, or the button android:id/button1)
// to its listener, then closes unless the listener keeps it.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final LinearLayout bar;
    private final EditText input;
    private OnQueryTextListener listener;
    /** There is no speech input in this stand-in; the setting is kept only. */
    private boolean voiceSearch;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new LinearLayout(context);
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input = new EditText(context);
        input.setId(android.R.id.input);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bar.addView(input, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageButton submit = new ImageButton(context);
        submit.setId(android.R.id.button1);
        submit.setImageResource(android.R.drawable.ic_menu_search);
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        bar.addView(submit);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit();
                return true;
            }
        });
        input.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null && bar.getVisibility() == VISIBLE) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            public void afterTextChanged(android.text.Editable s) {
            }
        });
    }

    public void setVoiceSearch(boolean voiceSearch) {
        this.voiceSearch = voiceSearch;
    }

    public void setCursorDrawable(int drawable) {
        if (Build.VERSION.SDK_INT >= 29) {
            input.setTextCursorDrawable(drawable);
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    /** Tapping the item opens the search bar. */
    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                bar.setVisibility(VISIBLE);
                input.requestFocus();
                return true;
            }
        });
    }

    private void submit() {
        String query = input.getText().toString();
        if (query.trim().isEmpty()) {
            return;
        }
        if (listener == null || !listener.onQueryTextSubmit(query)) {
            bar.setVisibility(GONE);
            input.setText("");
        }
    }
}
