/*
 * Turns battery broadcast intents into readings and estimates how long charging or discharging has
 * left. buildInfoBean reads the intent extras into a BatteryInfoBean, converting the level to a
 * percentage and the temperature to whole degrees. calculateTimeInfo derives milliseconds per
 * percent from two timestamped levels, averages that with a per-percent figure held by
 * SettingsStore, multiplies by the percent still to go and splits the result into hours and
 * minutes. The static levelIcons table maps percentages 0 to 100 to drawables for getLevelIcon.
 */
package ua.com.taltetra.battery.settings;

import android.content.Intent;
import android.os.BatteryManager;

import java.util.HashMap;

import ua.com.taltetra.battery.R;
import ua.com.taltetra.battery.bean.BatteryInfoBean;
import ua.com.taltetra.battery.bean.TimeInfo;

public class BatteryCalculator {
    /**
     * Millisecond sizes of a second, minute and hour, each built from the one before: 1000, 60000
     * and 3600000.
     */
    public static long secondMillis = 1000;
    public static long minuteMillis = secondMillis * 60;
    public static long hourMillis = minuteMillis * 60;
    /**
     * Raw-typed map from a percentage to a drawable resource id, filled once by the static block
     * below with keys 0 to 100.
     */
    public static HashMap levelIcons = new HashMap();

    static {
        // Levels 0 and 1 share the same drawable, so an empty reading shows the same image as 1
        // percent.
        levelIcons.put(Integer.valueOf(0), Integer.valueOf(R.drawable.v1));
        levelIcons.put(Integer.valueOf(1), Integer.valueOf(R.drawable.v1));
        levelIcons.put(Integer.valueOf(2), Integer.valueOf(R.drawable.v2));
        levelIcons.put(Integer.valueOf(3), Integer.valueOf(R.drawable.v3));
        levelIcons.put(Integer.valueOf(4), Integer.valueOf(R.drawable.v4));
        levelIcons.put(Integer.valueOf(5), Integer.valueOf(R.drawable.v5));
        levelIcons.put(Integer.valueOf(6), Integer.valueOf(R.drawable.v6));
        levelIcons.put(Integer.valueOf(7), Integer.valueOf(R.drawable.v7));
        levelIcons.put(Integer.valueOf(8), Integer.valueOf(R.drawable.v8));
        levelIcons.put(Integer.valueOf(9), Integer.valueOf(R.drawable.v9));
        levelIcons.put(Integer.valueOf(10), Integer.valueOf(R.drawable.v10));
        levelIcons.put(Integer.valueOf(11), Integer.valueOf(R.drawable.v11));
        levelIcons.put(Integer.valueOf(12), Integer.valueOf(R.drawable.v12));
        levelIcons.put(Integer.valueOf(13), Integer.valueOf(R.drawable.v13));
        levelIcons.put(Integer.valueOf(14), Integer.valueOf(R.drawable.v14));
        levelIcons.put(Integer.valueOf(15), Integer.valueOf(R.drawable.v15));
        levelIcons.put(Integer.valueOf(16), Integer.valueOf(R.drawable.v16));
        levelIcons.put(Integer.valueOf(17), Integer.valueOf(R.drawable.v17));
        levelIcons.put(Integer.valueOf(18), Integer.valueOf(R.drawable.v18));
        levelIcons.put(Integer.valueOf(19), Integer.valueOf(R.drawable.v19));
        levelIcons.put(Integer.valueOf(20), Integer.valueOf(R.drawable.v20));
        levelIcons.put(Integer.valueOf(21), Integer.valueOf(R.drawable.v21));
        levelIcons.put(Integer.valueOf(22), Integer.valueOf(R.drawable.v22));
        levelIcons.put(Integer.valueOf(23), Integer.valueOf(R.drawable.v23));
        levelIcons.put(Integer.valueOf(24), Integer.valueOf(R.drawable.v24));
        levelIcons.put(Integer.valueOf(25), Integer.valueOf(R.drawable.v25));
        levelIcons.put(Integer.valueOf(26), Integer.valueOf(R.drawable.v26));
        levelIcons.put(Integer.valueOf(27), Integer.valueOf(R.drawable.v27));
        levelIcons.put(Integer.valueOf(28), Integer.valueOf(R.drawable.v28));
        levelIcons.put(Integer.valueOf(29), Integer.valueOf(R.drawable.v29));
        levelIcons.put(Integer.valueOf(30), Integer.valueOf(R.drawable.v30));
        levelIcons.put(Integer.valueOf(31), Integer.valueOf(R.drawable.v31));
        levelIcons.put(Integer.valueOf(32), Integer.valueOf(R.drawable.v32));
        levelIcons.put(Integer.valueOf(33), Integer.valueOf(R.drawable.v33));
        levelIcons.put(Integer.valueOf(34), Integer.valueOf(R.drawable.v34));
        levelIcons.put(Integer.valueOf(35), Integer.valueOf(R.drawable.v35));
        levelIcons.put(Integer.valueOf(36), Integer.valueOf(R.drawable.v36));
        levelIcons.put(Integer.valueOf(37), Integer.valueOf(R.drawable.v37));
        levelIcons.put(Integer.valueOf(38), Integer.valueOf(R.drawable.v38));
        levelIcons.put(Integer.valueOf(39), Integer.valueOf(R.drawable.v39));
        levelIcons.put(Integer.valueOf(40), Integer.valueOf(R.drawable.v40));
        levelIcons.put(Integer.valueOf(41), Integer.valueOf(R.drawable.v41));
        levelIcons.put(Integer.valueOf(42), Integer.valueOf(R.drawable.v42));
        levelIcons.put(Integer.valueOf(43), Integer.valueOf(R.drawable.v43));
        levelIcons.put(Integer.valueOf(44), Integer.valueOf(R.drawable.v44));
        levelIcons.put(Integer.valueOf(45), Integer.valueOf(R.drawable.v45));
        levelIcons.put(Integer.valueOf(46), Integer.valueOf(R.drawable.v46));
        levelIcons.put(Integer.valueOf(47), Integer.valueOf(R.drawable.v47));
        levelIcons.put(Integer.valueOf(48), Integer.valueOf(R.drawable.v48));
        levelIcons.put(Integer.valueOf(49), Integer.valueOf(R.drawable.v49));
        levelIcons.put(Integer.valueOf(50), Integer.valueOf(R.drawable.v50));
        levelIcons.put(Integer.valueOf(51), Integer.valueOf(R.drawable.v51));
        levelIcons.put(Integer.valueOf(52), Integer.valueOf(R.drawable.v52));
        levelIcons.put(Integer.valueOf(53), Integer.valueOf(R.drawable.v53));
        levelIcons.put(Integer.valueOf(54), Integer.valueOf(R.drawable.v54));
        levelIcons.put(Integer.valueOf(55), Integer.valueOf(R.drawable.v55));
        levelIcons.put(Integer.valueOf(56), Integer.valueOf(R.drawable.v56));
        levelIcons.put(Integer.valueOf(57), Integer.valueOf(R.drawable.v57));
        levelIcons.put(Integer.valueOf(58), Integer.valueOf(R.drawable.v58));
        levelIcons.put(Integer.valueOf(59), Integer.valueOf(R.drawable.v59));
        levelIcons.put(Integer.valueOf(60), Integer.valueOf(R.drawable.v60));
        levelIcons.put(Integer.valueOf(61), Integer.valueOf(R.drawable.v61));
        levelIcons.put(Integer.valueOf(62), Integer.valueOf(R.drawable.v62));
        levelIcons.put(Integer.valueOf(63), Integer.valueOf(R.drawable.v63));
        levelIcons.put(Integer.valueOf(64), Integer.valueOf(R.drawable.v64));
        levelIcons.put(Integer.valueOf(65), Integer.valueOf(R.drawable.v65));
        levelIcons.put(Integer.valueOf(66), Integer.valueOf(R.drawable.v66));
        levelIcons.put(Integer.valueOf(67), Integer.valueOf(R.drawable.v67));
        levelIcons.put(Integer.valueOf(68), Integer.valueOf(R.drawable.v68));
        levelIcons.put(Integer.valueOf(69), Integer.valueOf(R.drawable.v69));
        levelIcons.put(Integer.valueOf(70), Integer.valueOf(R.drawable.v70));
        levelIcons.put(Integer.valueOf(71), Integer.valueOf(R.drawable.v71));
        levelIcons.put(Integer.valueOf(72), Integer.valueOf(R.drawable.v72));
        levelIcons.put(Integer.valueOf(73), Integer.valueOf(R.drawable.v73));
        levelIcons.put(Integer.valueOf(74), Integer.valueOf(R.drawable.v74));
        levelIcons.put(Integer.valueOf(75), Integer.valueOf(R.drawable.v75));
        levelIcons.put(Integer.valueOf(76), Integer.valueOf(R.drawable.v76));
        levelIcons.put(Integer.valueOf(77), Integer.valueOf(R.drawable.v77));
        levelIcons.put(Integer.valueOf(78), Integer.valueOf(R.drawable.v78));
        levelIcons.put(Integer.valueOf(79), Integer.valueOf(R.drawable.v79));
        levelIcons.put(Integer.valueOf(80), Integer.valueOf(R.drawable.v80));
        levelIcons.put(Integer.valueOf(81), Integer.valueOf(R.drawable.v81));
        levelIcons.put(Integer.valueOf(82), Integer.valueOf(R.drawable.v82));
        levelIcons.put(Integer.valueOf(83), Integer.valueOf(R.drawable.v83));
        levelIcons.put(Integer.valueOf(84), Integer.valueOf(R.drawable.v84));
        levelIcons.put(Integer.valueOf(85), Integer.valueOf(R.drawable.v85));
        levelIcons.put(Integer.valueOf(86), Integer.valueOf(R.drawable.v86));
        levelIcons.put(Integer.valueOf(87), Integer.valueOf(R.drawable.v87));
        levelIcons.put(Integer.valueOf(88), Integer.valueOf(R.drawable.v88));
        levelIcons.put(Integer.valueOf(89), Integer.valueOf(R.drawable.v89));
        levelIcons.put(Integer.valueOf(90), Integer.valueOf(R.drawable.v90));
        levelIcons.put(Integer.valueOf(91), Integer.valueOf(R.drawable.v91));
        levelIcons.put(Integer.valueOf(92), Integer.valueOf(R.drawable.v92));
        levelIcons.put(Integer.valueOf(93), Integer.valueOf(R.drawable.v93));
        levelIcons.put(Integer.valueOf(94), Integer.valueOf(R.drawable.v94));
        levelIcons.put(Integer.valueOf(95), Integer.valueOf(R.drawable.v95));
        levelIcons.put(Integer.valueOf(96), Integer.valueOf(R.drawable.v96));
        levelIcons.put(Integer.valueOf(97), Integer.valueOf(R.drawable.v97));
        levelIcons.put(Integer.valueOf(98), Integer.valueOf(R.drawable.v98));
        levelIcons.put(Integer.valueOf(99), Integer.valueOf(R.drawable.v99));
        levelIcons.put(Integer.valueOf(100), Integer.valueOf(R.drawable.v100));
    }

    /**
     * Any level without a key, such as a negative value or one above 100, falls back to the v1
     * drawable instead of returning null.
     */
    public static int getLevelIcon(int level) {
        Integer icon = (Integer) levelIcons.get(level);
        return icon != null ? icon : R.drawable.v1;
    }

    /**
     * Plain mean of the new and stored per-percent times; a stored average of 0 or less counts as
     * none yet, so the new value is used alone. Example: fresh 60000 and average 90000 give 75000.
     */
    private long averageTime(long fresh, long average) {
        return average > 0L ? (fresh + average) / 2L : fresh;
    }

    /**
     * Splits a duration into whole hours and the leftover minutes, dropping the remaining seconds.
     * Example: 5,430,000 ms is 5430 s, which gives 1 hour and 30 minutes (5430 / 60 = 90, and 90 %
     * 60 = 30); per1 is stored unchanged.
     */
    private void fillTimeInfo(TimeInfo timeInfo, long millis, long per1) {
        long seconds = millis / secondMillis;
        timeInfo.setHours(seconds / 3600L);
        timeInfo.setMinutes(seconds / 60L % 60L);
        timeInfo.setPer1(per1);
    }

    public int getStatus(Intent intent) {
        // Returns -1 when the intent has no status extra, which isCharging then treats as not
        // charging.
        return intent.getIntExtra("status", -1);
    }

    /**
     * Milliseconds elapsed per percent moved. The level difference is clamped to at least 1, so an
     * unchanged or reversed level divides by 1 and returns the whole elapsed time instead of
     * dividing by zero. Example: 600000 ms while the level moves from 85 to 75 gives 60000 ms per
     * percent.
     */
    public long timePerPercent(long startTime, long endTime, int higherLevel, int lowerLevel) {
        int levels = Math.max(higherLevel - lowerLevel, 1);
        return (endTime - startTime) / levels;
    }

    /**
     * Percent still to go times the time per percent: while charging that is the gap up to 100,
     * while discharging it is the level itself. Example: level 75 at 60000 ms per percent gives
     * 1,500,000 ms when charging (25 left) and 4,500,000 ms when discharging.
     */
    public long scaledPercent(boolean charging, int level, long per1) {
        if (charging) {
            return (100 - level) * per1;
        }
        return level * per1;
    }

    /**
     * Estimates remaining time from a start sample and an end sample. A start level of 0 or less
     * skips the estimate and returns the newly constructed TimeInfo without filling it.
     */
    public TimeInfo calculateTimeInfo(boolean charging, long startTime, long endTime, int startLevel, int endLevel) {
        TimeInfo timeInfo = new TimeInfo();
        if (startLevel > 0) {
            long per1;
            long timeLeft;
            if (charging) {
                // Charging raises the level, so the end level is passed as the higher one; the
                // discharge branch swaps the order so that the difference stays positive. Example:
                // charging from 50 at time 0 to 60 at 1,200,000 ms gives 120000 ms per percent;
                // with no stored average, 40 × 120000 = 4,800,000 ms, which is 1 hour 20 minutes.
                per1 = timePerPercent(startTime, endTime, endLevel, startLevel);
                // A new SettingsStore is created on each call to read the stored average. The
                // blended value drives only timeLeft; TimeInfo receives the raw per1 measured from
                // this sample.
                timeLeft = scaledPercent(true, endLevel, averageTime(per1, new SettingsStore().getAverageChargePercent()));
            } else {
                per1 = timePerPercent(startTime, endTime, startLevel, endLevel);
                timeLeft = scaledPercent(false, endLevel, averageTime(per1, new SettingsStore().getAverageDischargePercent()));
            }
            fillTimeInfo(timeInfo, timeLeft, per1);
        }
        return timeInfo;
    }

    /**
     * Skips sampling and averaging: the given per1 is used both for the estimate and as the stored
     * per-percent value.
     */
    public void fillTimeInfoScaled(TimeInfo timeInfo, boolean charging, int level, long per1) {
        fillTimeInfo(timeInfo, scaledPercent(charging, level, per1), per1);
    }

    /**
     * Any other status, including the -1 default for a missing extra, gives false.
     */
    public boolean isCharging(Intent intent) {
        int status = getStatus(intent);
        // Charging and full both count as charging.
        return (status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL);
    }

    public int getLevel(Intent intent) {
        // Scales the raw level to a percentage, truncated toward zero. Example: level 45 on scale
        // 50 gives 4500 / 50 = 90, and level 7 on scale 8 gives 87.5, returned as 87. The division
        // is done in float, so a scale of 0 does not throw: it gives Infinity, which the cast
        // turns into Integer.MAX_VALUE, or 0 if the level is also 0, because the resulting NaN
        // casts to 0. With both extras missing, -100 / -1 gives 100.
        int level = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        return (int) ((float) (level * 100) / scale);
    }

    public int getTemperature(Intent intent) {
        // The extra is in tenths of a degree Celsius; integer division truncates, so 287 becomes
        // 28, and a missing extra gives 0.
        return intent.getIntExtra("temperature", 0) / 10;
    }

    public int getVoltage(Intent intent) {
        // The raw extra is returned with no unit conversion; 0 when it is absent.
        return intent.getIntExtra("voltage", 0);
    }

    public int getHealth(Intent intent) {
        // The raw BatteryManager health code, left for callers to interpret; 0 when it is absent.
        return intent.getIntExtra("health", 0);
    }

    public int getPlugged(Intent intent) {
        // 0 when the extra is absent, which is also the value the platform uses for running on
        // battery.
        return intent.getIntExtra("plugged", 0);
    }

    /**
     * Every field is read from the same intent, so the bean's level, charging flag and other
     * readings all come from one broadcast.
     */
    public BatteryInfoBean buildInfoBean(Intent intent) {
        int batteryLevel = getLevel(intent);
        boolean isCharging = isCharging(intent);
        BatteryInfoBean info = new BatteryInfoBean();
        info.setCharging(isCharging);
        info.setLevel(batteryLevel);
        info.setTemperature(getTemperature(intent));
        info.setHealth(getHealth(intent));
        info.setVoltage(getVoltage(intent));
        info.setPlugged(getPlugged(intent));
        return info;
    }
}
