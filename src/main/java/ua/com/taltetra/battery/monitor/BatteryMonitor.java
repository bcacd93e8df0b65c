/*
 * Turns each battery broadcast into a BatteryInfoBean, measures how fast the level moves from a
 * stored start time and start level, and decides when to raise charge or discharge warnings.
 * onBatteryChanged rebuilds the bean, lets the current MonitorState run update and the threshold
 * checks, then refreshes the persistent notification and posts the bean on the default EventBus.
 * Measured per1 values go into SettingsStore, whose five-slot average drives the estimate shown
 * until the level moves. The state classes use the package-private settings and batteryInfo fields
 * directly.
 */
package ua.com.taltetra.battery.monitor;

import android.content.Intent;

import de.greenrobot.event.EventBus;

import ua.com.taltetra.battery.bean.BatteryInfoBean;
import ua.com.taltetra.battery.bean.TimeInfo;
import ua.com.taltetra.battery.contract.BatteryNotifier;
import ua.com.taltetra.battery.settings.BatteryCalculator;
import ua.com.taltetra.battery.settings.SettingsStore;

/**
 * The first broadcast picks the starting state. Charging broadcasts go to onCharging, others to
 * onDischarging, and each state switches the monitor itself.
 */
public class BatteryMonitor {

	private MonitorState state;
	private EventBus bus;
	private BatteryNotifier view;

	SettingsStore settings;
	private BatteryCalculator reader;

	BatteryInfoBean batteryInfo;
	/**
	 * Zero means no baseline yet; isProgressing records one on the next update, and reset clears
	 * it.
	 */
	private long startTime;
	private int startLevel ;
	private boolean alertShown;
	/**
	 * Level of the last alert check; handleLevel acts only when the level has changed since then,
	 * and the first broadcast seeds it so no warning fires before a change.
	 */
	private int lastLevel;

	public BatteryMonitor(BatteryNotifier view) {
        bus = EventBus.getDefault();
		settings = new SettingsStore();
        startTime = 0;
        startLevel = 0;
        batteryInfo = null;
        alertShown = false;
        lastLevel = 0;

        reader = new BatteryCalculator();
        this.view = view;
	}


    private void tickTime(boolean charging) {
        recordTime(charging, System.currentTimeMillis());
    }

    private void estimateTime(boolean charging) {
        TimeInfo timeInfo = new TimeInfo();
        long per1 = charging ? settings.getAverageChargePercent() : settings.getAverageDischargePercent();

        // With nothing recorded the average is zero, so the bean gets an empty TimeInfo instead of
        // a scaled one.
        if (per1 > 0) {
            reader.fillTimeInfoScaled(timeInfo, charging, batteryInfo.getLevel(), per1);
        }
        batteryInfo.setTimeInfo(timeInfo);
    }

    /**
     * The first call after a reset only records the baseline and returns false. Later, charging
     * from start 40 to 41 returns true, while 40 to 39 returns false and keeps the old baseline.
     */
    private boolean isProgressing() {
        boolean progressing = false;

        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            startLevel = batteryInfo.getLevel();

        } else if (startLevel != batteryInfo.getLevel()) {

            if (batteryInfo.isCharging()) {
                progressing = batteryInfo.getLevel() > startLevel;
            } else {
                progressing = batteryInfo.getLevel() < startLevel;
            }
        }
        return progressing;
    }

    public void refreshView() {
        if (batteryInfo != null) {
            if (settings.isNotifyView()) {
                view.showLevelNotification(batteryInfo);
            } else {
                view.hideLevelNotification();
            }
        }
    }

    public void onBatteryChanged(Intent batteryIntent) {
        batteryInfo = reader.buildInfoBean(batteryIntent);

        if (state == null) {
            lastLevel = batteryInfo.getLevel();
            setState(batteryInfo.isCharging() ? new ChargingState(this) : new DischargingState(this));
        }

        if (batteryInfo.isCharging()) {
            state.onCharging();
        } else {
            state.onDischarging();
        }
        // Runs after the state so the notification shows the TimeInfo and alert flags just set.
        refreshView();
        bus.post(batteryInfo);
    }

    public void setState(MonitorState state) {
         this.state = state;
    }

    public void update(boolean charging) {

        if (isProgressing()) {
            tickTime(charging);
        } else {
            estimateTime(charging);
        }
    }

    /**
     * Measures from the baseline to millis, then moves the baseline to this point so each
     * measurement covers one step; only positive per1 values enter the averages.
     */
    public void recordTime(boolean charging, long millis) {
        int endLevel = batteryInfo.getLevel();

        TimeInfo timeInfo = reader.calculateTimeInfo(charging, this.startTime, millis, startLevel, endLevel);
        startLevel = endLevel;
        startTime = millis;
        batteryInfo.setTimeInfo(timeInfo);

        if (timeInfo.getPer1() > 0) {
            if (charging) {
                settings.recordChargePercent(timeInfo.getPer1());
            } else {
                settings.recordDischargePercent(timeInfo.getPer1());
            }
        }
    }

    public void postUpdate() {
        if (batteryInfo != null) {
            bus.post(batteryInfo);
        }
    }

	public void reset() {
		view.stopSound();

		startTime = 0;
		startLevel = 0;
		alertShown = false;
		lastLevel = batteryInfo.getLevel();
	}

    /**
     * With discharge threshold 15, type 0 and repeat off, a warning shows at 15; at 14 alertShown
     * is already set, so none shows, yet lastLevel still advances. Type 1 alarms with sound on
     * every level change.
     */
    public void handleLevel(int type, boolean repeat) {
        if (lastLevel != batteryInfo.getLevel()) {

            if (type == 1) {
                batteryInfo.setAlert(true);
                view.showWarningNotification(batteryInfo);
                view.startSound();
                alertShown = true;

            } else if (!alertShown || repeat) {
                view.showWarningNotification(batteryInfo);
                alertShown = true;
            }
            lastLevel = batteryInfo.getLevel();
        }
    }
}
