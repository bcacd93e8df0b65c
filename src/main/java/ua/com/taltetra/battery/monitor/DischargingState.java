/*
 * State used while the device discharges: each discharging broadcast updates timing and checks the
 * low-level threshold, and the first charging broadcast resets the monitor and hands over to
 * ChargingState.
 */
package ua.com.taltetra.battery.monitor;

class DischargingState implements MonitorState {

    final BatteryMonitor monitor;

    DischargingState(BatteryMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onCharging() {
        monitor.reset();
        monitor.update(true);
        monitor.setState(new ChargingState(monitor));
    }

    @Override
    public void onDischarging() {
        monitor.update(false);

        // The discharge trigger defaults to on when nothing is stored.
        if (monitor.settings.isDischargeTrigger()) {

            int dischargeLevel = monitor.settings.getDischargeLevelValue();
            // Default stored index 0 maps to 5 percent, so warnings start at 5 or below until
            // another level is saved.
            if (monitor.batteryInfo.getLevel() <= dischargeLevel) {

                int type = monitor.settings.getDischargeType();
                boolean repeat = monitor.settings.isDischargeRepeat();

                monitor.batteryInfo.setVibration(monitor.settings.isDischargeVibration());
                monitor.batteryInfo.setSound(monitor.settings.isDischargeSound());

                monitor.handleLevel(type, repeat);
            }
        }
    }
}
