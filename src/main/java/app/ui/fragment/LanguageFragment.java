/*
 * Builds an inline adapter over one list that receives the languages first and then the
 * categories, both through VideoApi. languageCount records how many leading rows are languages, so
 * the click handler can tell the two kinds apart by position. The categories request is made from
 * the languages success callback. Both replies go to the same show callback, which appends the
 * rows and redraws.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.status.trendingvideo.LandScape_Video.Activity_l.SearchByValueActivity;
import com.calrenor.status.trendingvideo.Newvideo.model.getLanguage.LangItem;
import com.calrenor.status.trendingvideo.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import app.video.core.feed.data.source.VideoApi;

/**
 * The languages and then the categories from the server. A tap opens the videos of the video type
 * (given as position) in that language (identifier 12) or category (13).
 */
public class LanguageFragment extends Fragment {

    /**
     * Holds languages first and then categories in one list; the field outlives the view, so
     * onCreateView empties it before loading again.
     */
    private final ArrayList<LangItem> items = new ArrayList<>();
    /**
     * Number of leading language rows; with 5 languages, positions 0–4 send identifier 12 and
     * positions 5 and later send 13.
     */
    private int languageCount;

    /**
     * position is stored in the arguments and read back at click time as the video type.
     */
    public static LanguageFragment newInstance(int position) {
        LanguageFragment fragment = new LanguageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        AVLoadingIndicatorView loadingIndicator = view.findViewById(R.id.avLoadData);
        TextView errorText = view.findViewById(R.id.txtError);
        RecyclerView list = view.findViewById(R.id.recyclerVideos);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // One row layout serves both kinds of row; ViewHolder is abstract, hence the empty
                // subclass.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.sugg_list_row, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                LangItem item = items.get(position);
                ((TextView) holder.itemView.findViewById(R.id.txtName)).setText(item.getName());
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), SearchByValueActivity.class);
                    // languageCount is set before any row is added, so this split is correct from
                    // the first visible row.
                    intent.putExtra("extra_identifyer", position < languageCount ? 12 : 13);
                    // The id travels as a string search value, with the name sent as the title.
                    intent.putExtra("extra_search_value", String.valueOf(item.getId()));
                    intent.putExtra("extra_searched_image_title", item.getName());
                    intent.putExtra("extra_video_indentifyer", getArguments().getInt("position"));
                    startActivity(intent);
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);

        items.clear();
        loadingIndicator.setVisibility(View.VISIBLE);
        VideoApi.VideoCallback<LangItem> show = new VideoApi.VideoCallback<LangItem>() {
            @Override
            public void onError(String errorMsg) {
                loadingIndicator.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(errorMsg);
            }

            @Override
            public void onSuccess(ArrayList<LangItem> result, int count) {
                // Appends rather than replaces, so categories land after the languages already
                // added.
                items.addAll(result);
                adapter.notifyDataSetChanged();
                loadingIndicator.setVisibility(View.GONE);
            }
        };
        // Categories are asked for once the languages are in, so they always follow them.
        VideoApi.getInstance().fetchLanguages(new VideoApi.VideoCallback<LangItem>() {
            @Override
            public void onError(String errorMsg) {
                show.onError(errorMsg);
            }

            @Override
            public void onSuccess(ArrayList<LangItem> result, int count) {
                // Recorded before the rows are added, so the click split is right as soon as they
                // appear.
                languageCount = result.size();
                show.onSuccess(result, count);
                // Sent only after the languages succeed; a languages error means no categories
                // request is made.
                VideoApi.getInstance().fetchCategories(show);
            }
        });
        return view;
    }
}
