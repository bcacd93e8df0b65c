/*
 * Persists settings as key/value string rows through Cupboard on the database from
 * DatabaseManager, with typed wrappers that encode ints and longs as decimal text and booleans as
 * "1" or "0". It also keeps two five-slot ring buffers of per1 values, one for charging and one
 * for discharging, each with a pointer that starts at -1; the average over the five slots drives
 * the monitor's time estimate. Charge and discharge thresholds are stored as indexes into the
 * static level tables rather than as percentages.
 */
package ua.com.taltetra.battery.settings;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import java.util.ArrayList;
import java.util.List;

import ua.com.taltetra.battery.bean.SettingsBean;
import ua.com.taltetra.battery.db.DatabaseManager;

public class SettingsStore {
    /**
     * Index i holds 10 + i, so index 0 is 10 and index 90 is 100.
     */
    public static int[] chargeLevelValues = new int[91];
    /**
     * Index i holds 5 + i, so index 85 is 90.
     */
    public static int[] dischargeLevelValues = new int[86];
    // charge levels 10..100, discharge levels 5..90
    static {
        int i, j;
        for (i=0, j=10; i<chargeLevelValues.length; i++) {
            chargeLevelValues[i] = j++;
        }

        for (i=0, j=5; i<dischargeLevelValues.length; i++) {
            dischargeLevelValues[i] = j++;
        }
    }

    /**
     * Keeps table order, so a position in the returned list equals the index that gets stored.
     */
    public static List getChargeLevelOptions() {
        return toStringList(chargeLevelValues);
    }

    public static List getDischargeLevelOptions() {
        return toStringList(dischargeLevelValues);
    }

    public static List toStringList(int[] array) {
        List list = new ArrayList();
        for (int j : array) {
            list.add(String.valueOf(j));
        }
        return list;
    }

    public void setChargeType(int i) {
        putInt("trigger_charge_type", i);
    }

    /**
     * Writes into the slot the pointer names, then advances it, wrapping from 4 to 0. On the first
     * call the pointer is -1, so all five slots get the value and the first average equals it; the
     * pointer then becomes 0, so the next value overwrites slot 0.
     */
    public void recordChargePercent(long j) {
        long current = getChargePer1Current();
        if (current > -1) {
            putLong("trigger_charge_per1" + current, j);
        } else {
            for (int i = 0; i < 5; i++) {
                putLong("trigger_charge_per1" + i, j);
            }
        }
        if (current < 4) {
            setChargePer1Current(current + 1);
        } else {
            setChargePer1Current(0);
        }
    }

    public void putInt(String str, int i) {
        putString(str, String.valueOf(i));
    }

    public void putLong(String str, long value) {
        putString(str, String.valueOf(value));
    }

    /**
     * Looks the key up and, if a row exists, updates that row by _id; otherwise inserts a new row,
     * so repeated writes to one key keep a single row.
     */
    public void putString(@NonNull String key, String value) {
        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
        SettingsBean bean = cupboard().withDatabase(database).query(SettingsBean.class).withSelection("key = ?", key).limit(1).get();

        if (bean == null) {
            bean = new SettingsBean();
            bean.setKey(key);
            bean.setValue(value);
            cupboard().withDatabase(database).put(bean);
        } else {
            bean.setValue(value);
            cupboard().withDatabase(database).update(SettingsBean.class, cupboard().withEntity(SettingsBean.class).toContentValues(bean), "_id = ?", String.valueOf(bean.get_id()));
        }
    }

    public void putBoolean(String str, boolean value) {
        putString(str, value ? "1" : "0");
    }

    public void setBootLoad(boolean value) {
        putBoolean("boot_load", value);
    }

    /**
     * A stored value that is not a decimal integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getInt(String str, int defval) {
        String string = getString(str, null);
        return string != null ? Integer.valueOf(string) : defval;
    }

    public long getLong(String str, long defval) {
        String string = getString(str, null);
        return string != null ? Long.valueOf(string) : defval;
    }

    public String getString(String str, String defval) {
        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
        SettingsBean bean = cupboard().withDatabase(database).query(SettingsBean.class).withSelection("key = ?", str).get();

        // With no row for the key the default is returned; a row whose value is null returns null,
        // not the default.
        return bean != null ? bean.getValue() : defval;
    }

    public void setChargeLevel(int value) {
        putInt("trigger_charge_level", value);
    }

    public void setChargePer1Current(long value) {
        putLong("trigger_charge_per1current", value);
    }

    public void setNotifyView(boolean value) {
        putBoolean("notify_view", value);
    }

    public boolean getBoolean(String str, boolean defval) {
        String string = getString(str, null);
        // Only the exact text "1" reads as true; any other stored text reads as false.
        return string != null ? "1".equals(string) : defval;
    }

    public void setDischargeType(int i) {
        putInt("trigger_discharge_type", i);
    }

    public void recordDischargePercent(long j) {
        long current = getDischargePer1Current();
        if (current > -1) {
            putLong("trigger_discharge_per1" + current, j);
        } else {
            for (int i = 0; i < 5; i++) {
                putLong("trigger_discharge_per1" + i, j);
            }
        }
        if (current < 4) {
            setDischargePer1Current(current + 1);
        } else {
            setDischargePer1Current(0);
        }
    }

    public void setChargeTrigger(boolean value) {
        putBoolean("trigger_charge", value);
    }

    public boolean isBootLoad() {
        return getBoolean("boot_load", true);
    }

    public void setDischargeLevel(int value) {
        putInt("trigger_discharge_level", value);
    }

    public void setDischargePer1Current(long value) {
        putLong("trigger_discharge_per1current", value);
    }

    public void setChargeSound(boolean value) {
        putBoolean("trigger_charge_sound", value);
    }

    public boolean isNotifyView() {
        return getBoolean("notify_view", true);
    }

    public void setChargeVibration(boolean value) {
        putBoolean("trigger_charge_vibration", value);
    }

    public boolean isChargeTrigger() {
        return getBoolean("trigger_charge", false);
    }

    public void setChargeRepeat(boolean value) {
        putBoolean("trigger_charge_repeat", value);
    }

    public boolean isChargeSound() {
        return getBoolean("trigger_charge_sound", true);
    }

    public void setDischargeTrigger(boolean value) {
        putBoolean("trigger_discharge", value);
    }

    public boolean isChargeVibration() {
        return getBoolean("trigger_charge_vibration", true);
    }

    public void setDischargeSound(boolean value) {
        putBoolean("trigger_discharge_sound", value);
    }

    public boolean isChargeRepeat() {
        return getBoolean("trigger_charge_repeat", false);
    }

    public int getChargeType() {
        return getInt("trigger_charge_type", 0);
    }

    public void setDischargeVibration(boolean value) {
        putBoolean("trigger_discharge_vibration", value);
    }

    public int getChargeLevelValue() {
        // Maps the stored index to a percentage; the default index 90 gives 100. An index outside
        // 0..90 throws ArrayIndexOutOfBoundsException.
        return chargeLevelValues[getChargeLevel()];
    }

    public void setDischargeRepeat(boolean value) {
        putBoolean("trigger_discharge_repeat", value);
    }

    public int getChargeLevel() {
        return getInt("trigger_charge_level", 90);
    }

    public long getAverageChargePercent() {
        // Truncated integer average of the five slots, missing slots counting as 0: values 60, 60,
        // 0, 0, 0 give 24.
        long sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += getLong("trigger_charge_per1" + i, 0);
        }
        return sum / 5;
    }

    public long getChargePer1Current() {
        // -1 means nothing has been recorded yet.
        return getLong("trigger_charge_per1current", -1);
    }

    public boolean isDischargeTrigger() {
        // Discharge warnings default to on, while charge warnings default to off.
        return getBoolean("trigger_discharge", true);
    }

    public boolean isDischargeSound() {
        return getBoolean("trigger_discharge_sound", true);
    }

    public boolean isDischargeVibration() {
        return getBoolean("trigger_discharge_vibration", true);
    }

    public int getDischargeType() {
        return getInt("trigger_discharge_type", 0);
    }

    public int getDischargeLevelValue() {
        // Default index 0 maps to 5 percent; valid indexes are 0..85.
        return dischargeLevelValues[getDischargeLevel()];
    }

    public int getDischargeLevel() {
        return getInt("trigger_discharge_level", 0);
    }

    public boolean isDischargeRepeat() {
        return getBoolean("trigger_discharge_repeat", false);
    }

    public long getAverageDischargePercent() {
        long sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += getLong("trigger_discharge_per1" + i, 0);
        }
        return sum / 5;
    }

    public long getDischargePer1Current() {
        return getLong("trigger_discharge_per1current", -1);
    }
}
