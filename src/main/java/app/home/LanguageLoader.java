/*
 * Fetches the language list through the Retrofit ApiService as a process-wide singleton and passes
 * the response's data to the registered LanguageListener. Setting a listener starts a request at
 * once, so each setListener call causes one fetch; loadLanguages can also be called directly to
 * fetch again. Failures are only printed, and the listener hears nothing about them.
 */
package app.home;

import app.network.api.ApiClient;
import app.net.api.ApiService;
import com.calrenor.status.trendingvideo.Newvideo.model.getLanguage.LangResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageLoader {
    static LanguageLoader instance;
    public LanguageListener listener;

    public static LanguageLoader getInstance() {
        if (instance == null) {
            instance = new LanguageLoader();
        }
        return instance;
    }

    public void setListener(LanguageListener listener) {
        this.listener = listener;
        loadLanguages();
    }

    public void loadLanguages() {
        ApiClient.getRetrofit().create(ApiService.class)
                .getLanguages("E)[i;p9&PMpx", "com.way2status.allstatus")
                .enqueue(new Callback<LangResponse>() {
                    @Override
                    public void onFailure(Call<LangResponse> call, Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call<LangResponse> call, Response<LangResponse> response) {
                        try {
                            // A missing body or listener ends up in the catch and is only printed,
                            // so no callback fires.
                            LanguageLoader.this.listener.onLanguageLoaded(response.body().getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
