package ua.com.taltetra.battery.contract;

/**
 * Write side of the stored settings. How values are persisted, and when a write takes effect,
 * depends on the implementing class.
 */
public interface PreferenceWriter {
    void resetSettings();

	void setCriticalLevel(int criticalLevel);

	void setRingtoneUri(String string);

	void setAlertEnabled(boolean alert);

    void clearHistory();

    void setWarningLevel(int warningLevel);

    void setNotificationTitle(String string);

    void setSoundEnabled(boolean sound);

    void restoreDefaults();

    void setChargeLimit(int chargeLimit);

    void setChargeLabel(String string);

    void setVibrationEnabled(boolean vibration);

    void clearAlerts();

	void setDischargeLimit(int dischargeLimit);

	void setDischargeLabel(String string);

    void setServiceEnabled(boolean serviceEnabled);

    void clearNotifications();

    void setUpdateInterval(int updateInterval);

    void setTimeFormat(String timeFormat);

    void setAutoStart(boolean autoStart);

    void showDischargeExtra();

    void setTemperatureLimit(int temperatureLimit);

    void setLanguage(String language);

    void setDebugEnabled(boolean debug);

	void hideDischargeExtra();

	void setThemeName(String theme);

    void setDarkMode(boolean darkMode);

    void clearSettings();

    void setKeepScreenOn(boolean keepScreenOn);

	void setShowPercent(boolean showPercent);

	void setShowTemperature(boolean showTemperature);

    void setShowVoltage(boolean showVoltage);
}
