package app.network.api;

import e.d.b.m;

import j.w.l;
import j.w.q;

/**
 * Declares the endpoints. Each call yields the raw m body for ResponseParser to convert.
 */
public interface VideoService {

    @j.w.e_2("MobileAPI/GetRecentUploads")
    j.b<m> getRecentUploads(@q("pageNo") Integer pageNo, @q("size") Integer size, @q("language_id") Integer language_id, @q("orientation") Integer orientation, @q("sort") Integer sort);

    /**
     * Same endpoint as the one above but with no sort, and orientation comes before language_id.
     * Overloads are picked by argument types, so check which one a call site binds to.
     */
    @j.w.e_2("MobileAPI/GetRecentUploads")
    j.b<m> getRecentUploads(@q("pageNo") Integer pageNo,@q("size") Integer size,
                                                @q("orientation") Integer orientation, @q("language_id") String language_id);

    @j.w.d_2
    @l("MobileAPI/AddLikes")
    j.b<m> addLikes(@j.w.b("id") Integer id,@j.w.b("operaction") Integer aoperaction,
                                            @j.w.b("field") String field);

    /**
     * Differs from the first overload only in language_id being a String.
     */
    @j.w.e_2("MobileAPI/GetRecentUploads")
    j.b<m> getRecentUploads(@q("pageNo") Integer pageNo, @q("size") Integer size, @q("language_id") String language_id, @q("orientation") Integer orientation, @q("sort") Integer sort);

    @j.w.e_2("MobileAPI/GetAllCategories")
    j.b<m> getAllCategories();

    @j.w.e_2("MobileAPI/GetRelatedVideoById")
    j.b<m> getRelatedVideos(@q("pageNo") Integer pageNo,@q("size") Integer size,
                                          @q("language_id") String language_id, @q("id") Integer id,
                                          @q("category_id") String category_id, @q("orientation") Integer orientation);

    @j.w.e_2("MobileAPI/GetAllLanguages")
    j.b<m> getAllLanguages();

    @j.w.e_2("MobileAPI/GetAppVersion")
    j.b<m> getAppVersion();

    /**
     * Filters by category instead of language, with category_id as an Integer.
     */
    @j.w.e_2("MobileAPI/GetRecentUploads")
    j.b<m> getRecentUploadsByCategory(@q("pageNo") Integer pageNo, @q("size") Integer size, @q("category_id") Integer category_id, @q("orientation") Integer orientation, @q("sort") Integer sort);

    @j.w.e_2("MobileAPI/GetRecentUploads")
    j.b<m> getRecentUploadsByCategoryAndLanguage(@q("pageNo") Integer pageNo, @q("size") Integer size, @q("category_id") String category_id, @q("language_id") String language_id, @q("orientation") Integer orientation, @q("sort") Integer sort);

    @j.w.e_2("MobileAPI/GetVideoById")
    j.b<m> getVideoById(@q("id") Integer id);

    @j.w.e_2("MobileAPI/GetPopularUploads")
    j.b<m> getPopularUploads(@q("pageNo") Integer pageNo,@q("size") Integer size,
                                          @q("orientation") Integer orientation, @q("language_id") String language_id);

    /**
     * Search reuses the recent-uploads endpoint, adding a "search" parameter.
     */
    @j.w.e_2("MobileAPI/GetRecentUploads")
    j.b<m> searchRecentUploads(
            @q("pageNo") Integer pageNo,
            @q("size") Integer size,
            @q("search") String search,
            @q("language_id") String language_id,
            @q("orientation") Integer orientation,
            @q("sort") Integer sort
    );
}
