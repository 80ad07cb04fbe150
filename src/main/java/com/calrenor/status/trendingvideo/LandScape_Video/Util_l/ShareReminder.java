/*
 * Stores a reminder date three days ahead in the app preferences under "share_date_count". Any
 * stored value is first read and parsed with the pattern "d MMM yyyy", but the parsed result does
 * not change what is written afterwards.
 */
package com.calrenor.status.trendingvideo.LandScape_Video.Util_l;

import android.content.Context;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShareReminder {

    public ShareReminder(Context context){
    }

    public void updateShareDate() {

        String storedDate = AppPrefs.getInstance().getString("share_date_count");
        if (storedDate != null) {
            try {
                if (storedDate.length() > 0) {
                    try {
                        Date lastDate = DateParser.getInstance().parseDate(storedDate, "d MMM yyyy");
                        if (lastDate != null) {
                            lastDate.getTime();
                            Calendar calendar = Calendar.getInstance();
                            calendar.getTimeInMillis();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // The new value is today plus 3 days, formatted in the device locale's medium date style
        // and then committed. Every call replaces the previous value.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 3);
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        String shareDate = dateFormat.format(cal.getTime());
        AppPrefs.getInstance().putString("share_date_count", shareDate);
        AppPrefs.getInstance().commit();
    }
}
