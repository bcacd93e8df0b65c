package ua.com.taltetra.battery.core;

import android.content.Context;

import ua.com.taltetra.battery.R;
import ua.com.taltetra.battery.bean.TimeInfo;

/**
 * Time utility class.
 */
public class TimeFormatter {
    /**
     * Return string representation of Info
     *
     * @param context  - context used to resolve string resources
     * @param timeInfo source timeInfo instance
     * @return string representation of Info
     */
    public static String formatTimeInfo(Context context, TimeInfo timeInfo) {
        StringBuilder sb = new StringBuilder();
        String timeRepresentation;
        // A missing estimate is shown as the "n/a" string.
        if (timeInfo == null) {
            timeRepresentation = context.getString(R.string.na);
        } else {
            long h = timeInfo.getHours();
            long m = timeInfo.getMinutes();

            // A zero estimate is also shown as "n/a", the same as a missing one.
            if (h == 0L && m == 0L) {
                sb.append(context.getString(R.string.na));
            } else {
                // Minutes are not zero-padded: 2 h 5 m becomes "2", hour suffix, ":", "5", minute
                // suffix.
                sb.append(h).append(context.getString(R.string.time_h)).append(":").append(m)
                        .append(context.getString(R.string.time_m));
            }
            timeRepresentation = sb.toString();
        }
        return timeRepresentation;
    }

}
