/*
 * Carries the version_code and type values of a JSON response, read through getters and printable
 * through toString.
 */
package com.calrenor.status.trendingvideo.Newvideo.model.getLanguage;

import com.google.gson.annotations.SerializedName;

public class VersionResponse {
    /**
     * Left at 0 when the key is absent.
     */
    @SerializedName("version_code")
    private int versionCode;

    @SerializedName("type")
    private String type;

    public String getType() {

        return type;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * For code 7 and type x, this gives VersionResponse{version_code = '7',type = 'x'}.
     */
    @Override
    public String toString() {
        return
                "VersionResponse{" +
                        "version_code = '" + versionCode + '\'' +
                        ",type = '" + type + '\'' +
                        "}";
    }
}
