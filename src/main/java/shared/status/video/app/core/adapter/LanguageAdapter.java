/*
 * Shows each Language's name in a list row and reports taps to an ItemClickListener as the tapped
 * view and the row's adapter position. The adapter never hands out the Language itself, so the
 * caller finds it by that position in its own list. The list is kept as given, so it must stay in
 * step with what the caller indexes.
 */
package shared.status.video.app.core.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Language;
import com.calrenor.status.trendingvideo.R;

import app.network.api.ItemClickListener;

import java.util.List;

/**
 * Language chips; a tap reports the chip's position to the click listener.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {

    /** Told when the user picks a language. */
    public interface LanguageListener {
        void onLanguageSelected(Language language);
    }

    private final Activity activity;
    private final List<Language> languages;
    private final ItemClickListener listener;

    public LanguageAdapter(Activity activity, List<Language> languages, ItemClickListener listener) {
        this.activity = activity;
        this.languages = languages;
        this.listener = listener;
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageHolder(LayoutInflater.from(activity).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(final LanguageHolder holder, int position) {
        holder.name.setText(languages.get(position).getLanguage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound, so a row
                // that has moved since binding reports where it is now. During a removal it can be
                // RecyclerView.NO_POSITION, which is -1.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    static class LanguageHolder extends RecyclerView.ViewHolder {
        final TextView name;

        LanguageHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvLanguage);
        }
    }
}
