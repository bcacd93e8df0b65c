/*
 * State used while the device charges: each charging broadcast updates timing and checks the
 * charge threshold, and the first discharging broadcast resets the monitor and hands over to
 * DischargingState.
 */
package ua.com.taltetra.battery.monitor;

class ChargingState implements MonitorState {

    final BatteryMonitor monitor;

    ChargingState(BatteryMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onCharging() {
        monitor.update(true);

        if (monitor.settings.isChargeTrigger()) {

            int chargeLevel = monitor.settings.getChargeLevelValue();
            // The stored level is an index, e.g. index 80 maps to 90 percent, so alerts start at
            // 90 or above.
            if (monitor.batteryInfo.getLevel() >= chargeLevel) {
                int type = monitor.settings.getChargeType();
                boolean repeat = monitor.settings.isChargeRepeat();

                monitor.batteryInfo.setVibration(monitor.settings.isChargeVibration());
                monitor.batteryInfo.setSound(monitor.settings.isChargeSound());
                monitor.handleLevel(type, repeat);
            }
        }
    }

    @Override
    public void onDischarging() {
        // Reset runs before update so timing restarts from a fresh baseline in the new direction.
        monitor.reset();
        monitor.update(false);
        monitor.setState(new DischargingState(monitor));
    }
}
