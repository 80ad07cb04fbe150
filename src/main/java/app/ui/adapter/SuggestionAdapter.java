/*
 * Shows video titles as suggestion rows, colors each place where the current query appears, and
 * reports a tapped item to a listener. setQuery only stores the query, so rows show a new query
 * only after they are rebound, for example after a notify call. The list passed to the constructor
 * is held by reference, not copied.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.status.trendingvideo.R;

import app.video.core.feed.data.source.VideoItem;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {

    private Context context;

    private ArrayList<VideoItem> items = new ArrayList<VideoItem>();
    /**
     * Starts empty. With an empty query the contains check passes but the highlight loop never
     * runs, so titles appear without color.
     */
    private String query = "";
    private SuggestionClickListener listener;

    public SuggestionAdapter(Context context, ArrayList<VideoItem> items, SuggestionClickListener suggestionClickListener) {
        this.items = items;
        this.context = context;
        this.listener = suggestionClickListener;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SuggestionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sugg_list_row, viewGroup, false), viewType);
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder suggestionViewHolder, int position) {
        final VideoItem item = this.items.get(position);
        // The contains check lowercases the raw title with the default locale, while the highlight
        // positions below come from an NFD-decomposed copy lowercased with the English locale.
        String lowerTitle = item.getTitle().toLowerCase();
        String lowerQuery = this.query.toLowerCase();
        if (lowerTitle.contains(lowerQuery)) {
            try {
                SpannableString spannableString = new SpannableString(item.getTitle());
                // NFD can split an accented letter into a base letter plus a combining mark,
                // making the decomposed text longer than the title, so its indexes are clamped to
                // the title length before use. For title "Dance Dance" and query "dance", the
                // spans are 0 to 5 and 6 to 11, then the search from 11 finds nothing.
                String decomposedTitle = Normalizer.normalize(item.getTitle(), Normalizer.Form.NFD).toLowerCase(Locale.ENGLISH);
                int matchStart = decomposedTitle.indexOf(this.query.toLowerCase(Locale.ENGLISH));
                // highlight every occurrence of the query; an empty query would never advance
                while (matchStart >= 0 && !this.query.isEmpty()) {
                    int spanStart = Math.min(matchStart, item.getTitle().length());
                    int spanEnd = Math.min(matchStart + this.query.length(), item.getTitle().length());
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.colorAccent)), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Search resumes after the match in the decomposed text, so highlighted
                    // matches never overlap and the search always moves on.
                    matchStart = decomposedTitle.indexOf(this.query.toLowerCase(Locale.ENGLISH), matchStart + this.query.length());
                }
                suggestionViewHolder.title.setText(spannableString, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Erroe : ", position + "--" + e.getMessage());
                suggestionViewHolder.title.setText(item.getTitle());
            }
        } else {
            suggestionViewHolder.title.setText(item.getTitle());
        }
        suggestionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called 50 ms after the tap through a Handler on the thread that
                // handled the click, and its null check runs only when that delayed call fires.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SuggestionAdapter.this.listener != null) {
                            SuggestionAdapter.this.listener.onSuggestionClick(item);
                        }
                    }
                }, 50);
            }
        });
    }

    /**
     * Looks up the title view once per holder so each bind can reuse it.
     */
    public class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SuggestionViewHolder(View view, int viewType) {
            super(view);
            this.title = view.findViewById(R.id.txtName);
        }
    }

    public interface SuggestionClickListener {
        void onSuggestionClick(VideoItem item);
    }
}
