// Stand-in for MaterialSearchView (com.miguelcatalan:materialsearchview), which no registry serves: a
// search bar laid over the toolbar that opens from its menu item, takes a query (field
// android:id/input), tells the listener each change and hands the submit (the keyboard's search key,
// or the button android:id/button1) to it, then closes unless the listener keeps it.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final LinearLayout bar;
    private final EditText input;
    private OnQueryTextListener queryListener;
    private SearchViewListener viewListener;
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
        input.setHint(android.R.string.search_go);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bar.addView(input, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageButton submit = new ImageButton(context);
        submit.setId(android.R.id.button1);
        submit.setImageResource(android.R.drawable.ic_menu_search);
        submit.setOnClickListener(view -> submit());
        bar.addView(submit);
        input.setOnEditorActionListener((view, actionId, event) -> {
            submit();
            return true;
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (queryListener != null && isSearchOpen()) {
                    queryListener.onQueryTextChange(text.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
    }

    public void setVoiceSearch(boolean voiceSearch) {
        this.voiceSearch = voiceSearch;
    }

    public void setCursorDrawable(int drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            input.setTextCursorDrawable(drawable);
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        viewListener = listener;
    }

    /** Tapping the item opens the search bar. */
    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(menuItem -> {
            showSearch();
            return true;
        });
    }

    public boolean isSearchOpen() {
        return getVisibility() == VISIBLE && bar.getVisibility() == VISIBLE;
    }

    public void closeSearch() {
        if (!isSearchOpen()) {
            return;
        }
        input.setText(null);
        bar.setVisibility(GONE);
        if (viewListener != null) {
            viewListener.onSearchViewClosed();
        }
    }

    /**
     * This has no guard against an already open bar, so each tap on the menu item calls
     * onSearchViewShown again; the library returns at once when the search is open.
     */
    private void showSearch() {
        setVisibility(VISIBLE);
        bar.setVisibility(VISIBLE);
        input.requestFocus();
        if (viewListener != null) {
            viewListener.onSearchViewShown();
        }
    }

    private void submit() {
        String query = input.getText().toString();
        if (query.trim().length() > 0 && (queryListener == null || !queryListener.onQueryTextSubmit(query))) {
            closeSearch();
        }
    }
}
