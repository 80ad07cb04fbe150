// Stand-in for MaterialSearchView (com.miguelcatalan.materialsearchview, not served): a search box
// that its menu item opens over the toolbar. Typing tells the listener each change, the keyboard's
// search action submits, and a submit the listener does not handle closes the box.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText searchText;
    private OnQueryTextListener queryListener;
    private SearchViewListener viewListener;
    private boolean open;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setHint(android.R.string.search_go);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setVisibility(GONE);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (queryListener != null) {
                    queryListener.onQueryTextChange(text.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        searchText.setOnEditorActionListener((view, actionId, event) -> {
            String query = searchText.getText().toString();
            if (query.length() > 0 && (queryListener == null || !queryListener.onQueryTextSubmit(query))) {
                closeSearch();
            }
            return true;
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        viewListener = listener;
    }

    /** The menu item opens the search box. */
    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(menuItem -> {
            showSearch();
            return true;
        });
    }

    public boolean isSearchOpen() {
        return open;
    }

    public void closeSearch() {
        if (!open) {
            return;
        }
        open = false;
        searchText.setText(null);
        setVisibility(GONE);
        if (viewListener != null) {
            viewListener.onSearchViewClosed();
        }
    }

    private void showSearch() {
        open = true;
        setVisibility(VISIBLE);
        searchText.requestFocus();
        if (viewListener != null) {
            viewListener.onSearchViewShown();
        }
    }
}
