// Stand-in for MaterialSearchView (com.miguelcatalan:materialsearchview), which no registry serves: a
// search bar laid over the toolbar that opens from its menu item, takes a query and hands the submit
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
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText input;
    private OnQueryTextListener listener;
    /** There is no speech input in this stand-in; the setting is kept only. */
    private boolean voiceSearch;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setVisibility(GONE);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
                if (listener != null && input.getVisibility() == VISIBLE) {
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
                input.setVisibility(VISIBLE);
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
            input.setVisibility(GONE);
            input.setText("");
        }
    }
}
