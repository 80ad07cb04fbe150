package app.home;

import app.net.api.ApiClient;
import app.net.api.ApiService;
import com.calrenor.status.trendingvideo.Newvideo.model.getLanguage.LangResponse;

import j.r;

/**
 * Single shared loader, created on the first getInstance call and reused afterwards.
 */
public class LanguageLoader {
    static LanguageLoader instance;
    public LanguageListener listener;

    public static LanguageLoader getInstance() {
        if (instance == null) {
            instance = new LanguageLoader();
        }
        return instance;
    }

    /**
     * Setting a listener starts a load at once, so every call sends a new request. The result goes
     * to whichever listener is set when it arrives.
     */
    public void setListener(LanguageListener listener) {
        this.listener = listener;
        loadLanguages();
    }

    public void loadLanguages() {
        ApiClient.getRetrofit().a(ApiService.class)
                .getLanguages("E)[i;p9&PMpx", "com.way2status.allstatus")
                .a(new j.d_2<LangResponse>() {
                    @Override
                    public void onFailure(j.b<LangResponse> call, Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onResponse(j.b<LangResponse> call, r<LangResponse> response) {
                        // Any exception here, including one from a null listener, is only logged.
                        try {
                            LanguageLoader.this.listener.onLanguageLoaded(response.a().getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
