/*
 * Shows every video of one type in a two-column grid. It reuses VideoListFragment's loading and
 * paging, and changes only the layout manager and the sort field.
 */
package app.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * All videos of a type in two columns, newest first until a filter is applied.
 */
public class VideoGridFragment extends VideoListFragment {

    public static VideoGridFragment newInstance(int type) {
        VideoGridFragment fragment = new VideoGridFragment();
        Bundle args = new Bundle();
        // Type -1 matches none of the parent's special list kinds, so the list is sorted by
        // created_at and VideoApi fetches all contents. The video type travels as position.
        args.putInt("type", -1);
        args.putInt("position", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    /** 0 orders the videos newest first, 1 most downloaded first. */
    public void applyFilter(int positionIndex) {
        // Only index 1 selects downloads; any other index, negative ones included, gives
        // created_at. Call this only once the view exists, because refresh uses the adapter made
        // in onCreateView.
        sortBy = positionIndex == 1 ? "downloads" : "created_at";
        refresh();
    }
}
