/*
 * Operations for showing or hiding the battery level and warning notifications, and for starting
 * or stopping an alarm sound.
 */
package ua.com.taltetra.battery.contract;

import ua.com.taltetra.battery.bean.BatteryInfoBean;

public interface BatteryNotifier {
    void hideLevelNotification();

    void showLevelNotification(BatteryInfoBean batteryInfo);

    void startSound();

    void showWarningNotification(BatteryInfoBean batteryInfo);

    void stopSound();
}
