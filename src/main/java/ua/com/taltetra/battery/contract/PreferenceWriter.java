package ua.com.taltetra.battery.contract;

/**
 * The screen as BatteryViewUpdater sees it: each method shows a stored setting or a part of the
 * battery reading in one widget, or shows or hides a section of the settings.
 */
public interface PreferenceWriter {
    void enableChargeOptions();

	void setChargeType(int type);

	void setTimeLabel(String label);

	void setBootLoad(boolean load);

    void disableChargeOptions();

    void setDischargeType(int type);

    void setTime(String time);

    void setNotifyView(boolean show);

    void onChargeNotificationType();

    void setChargeLevel(int level);

    void setVoltage(String voltage);

    void setChargeTrigger(boolean trigger);

    void onChargeAlarmType();

	void setDischargeLevel(int level);

	void setHealth(String health);

    void setChargeSound(boolean play);

    void enableDischargeOptions();

    void setInitialLevel(int level);

    void setPowerSource(String source);

    void setChargeVibration(boolean vibrate);

    void onDischargeNotificationType();

    void updateLevel(int level);

    void setStatus(String status);

    void setChargeRepeat(boolean repeat);

	void onDischargeAlarmType();

	void setTemperature(String temperature);

    void setDischargeTrigger(boolean trigger);

    void disableDischargeOptions();

    void setDischargeSound(boolean play);

	void setDischargeVibration(boolean vibrate);

	void setDischargeRepeat(boolean repeat);

    void setUpdatesEnabled(boolean enabled);
}
