/*
 * Callback through which LanguageLoader delivers the language data it fetched.
 */
package app.home;

import com.calrenor.status.trendingvideo.Newvideo.model.getLanguage.LangData;

public interface LanguageListener {

    void onLanguageLoaded(LangData data);
}
