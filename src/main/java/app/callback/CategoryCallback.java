/*
 * Single-method listener for category replies; implementations must check for a null model before
 * reading it.
 */
package app.callback;

import com.calrenor.status.trendingvideo.Newvideo.model.category_model.CategoryModel;

/** Receives the categories reply of CategoryFetcher or VideoCategoryFetcher (null on an HTTP error). */
public interface CategoryCallback {

    void onCategoriesLoaded(CategoryModel model);
}
