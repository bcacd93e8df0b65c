package ua.com.taltetra.battery.contract;

import ua.com.taltetra.battery.bean.BatteryInfoBean;

/**
 * Shows and clears the battery notifications and controls the alarm sound.
 */
public interface BatteryNotifier {
    void hideAlert();

    void showAlert(BatteryInfoBean batteryInfo);

    void startSound();

    void showNotification(BatteryInfoBean batteryInfo);

    void stopSound();
}
