/*
 * Connects the settings screen with SettingsStore: loadSettings copies every stored option into
 * the PreferenceWriter, and the setters write user changes back and enable or disable dependent
 * option groups. While loading, the updating flag makes each setter return early, so any setter
 * called during loading, such as from a view callback, stores nothing. updateInfo renders a
 * BatteryInfoBean as text using string resources from the Context.
 */
package ua.com.taltetra.battery.monitor;

import android.content.Context;
import android.os.BatteryManager;

import ua.com.taltetra.battery.R;
import ua.com.taltetra.battery.bean.BatteryInfoBean;
import ua.com.taltetra.battery.core.TimeFormatter;
import ua.com.taltetra.battery.contract.PreferenceWriter;
import ua.com.taltetra.battery.settings.SettingsStore;

public class BatteryViewUpdater  {

	private PreferenceWriter view;
	private Context context;

	private SettingsStore settings;

	/**
	 * True until the first updateInfo, which sets the level through setInitialLevel rather than
	 * updateLevel.
	 */
	private boolean firstUpdate;
	/**
	 * Set only for the length of loadSettings; every setter checks it and stores nothing while it
	 * is true.
	 */
	private boolean updating;

	public BatteryViewUpdater(PreferenceWriter view, Context context) {
		settings = new SettingsStore();

		firstUpdate = true;
		updating = false;

		this.view = view;
		this.context = context;
	}

	public void loadSettings() {
		updating = true;

		view.setChargeSound(settings.isChargeSound());
		view.setChargeVibration(settings.isChargeVibration());
		view.setChargeRepeat(settings.isChargeRepeat());

		int chargeType = settings.getChargeType();
		view.setChargeType(chargeType);

		// Type 0 calls the notification-type hook; any other value calls the alarm-type hook.
		if (chargeType == 0) {
			view.onChargeNotificationType();
		} else {
			view.onChargeAlarmType();
		}
		view.setBootLoad(settings.isBootLoad());
		view.setNotifyView(settings.isNotifyView());

		boolean chargeTrigger = settings.isChargeTrigger();
		view.setChargeTrigger(chargeTrigger);

		// Charge sub-options are enabled only while the charge trigger is on.
		if (chargeTrigger) {
			view.enableChargeOptions();
		} else {
			view.disableChargeOptions();
		}
		// This is the stored index into SettingsStore.chargeLevelValues, not the percentage; the
		// default index 90 stands for 100.
		view.setChargeLevel(settings.getChargeLevel());

		// discharge preferences
		view.setDischargeSound(settings.isDischargeSound());
		view.setDischargeVibration(settings.isDischargeVibration());
		view.setDischargeRepeat(settings.isDischargeRepeat());
		int type = settings.getDischargeType();

		view.setDischargeType(type);

		if (type == 0) {
			view.onDischargeNotificationType();
		} else {
			view.onDischargeAlarmType();
		}
		boolean dischargeTrigger = settings.isDischargeTrigger();
		view.setDischargeTrigger(dischargeTrigger);

		if (dischargeTrigger) {
			view.enableDischargeOptions();
		} else {
			view.disableDischargeOptions();
		}

		view.setDischargeLevel(settings.getDischargeLevel());
		// Cleared only after every view call, so user changes are stored again from here on.
		updating = false;
	}

	/**
	 * Stores the type and switches the view the same way loadSettings does, so the screen matches
	 * what was saved.
	 */
	public void setChargeType(int type) {
		if (updating) {
			return;
		}
		settings.setChargeType(type);

		if (type == 0) {
			view.onChargeNotificationType();
		} else {
			view.onChargeAlarmType();
		}
	}

	public void updateInfo(BatteryInfoBean batteryInfo) {
		if (firstUpdate) {
			view.setInitialLevel(batteryInfo.getLevel());
		} else {
			view.updateLevel(batteryInfo.getLevel());
		}

		if (batteryInfo.isCharging()) {
            view.setStatus(context.getString(R.string.charging));
		} else {
            view.setStatus(context.getString(R.string.discharging));
		}

		int temperature = batteryInfo.getTemperature();
		// A zero reading is shown as the not-available string rather than as zero degrees.
		if (temperature == 0) {
            view.setTemperature(context.getString(R.string.na));
		} else {
			String temperatureText = String.valueOf(temperature) + "\u2103";
            view.setTemperature(temperatureText);
		}

		int rawVoltage = batteryInfo.getVoltage();
		if (rawVoltage == 0) {
            view.setVoltage(context.getString(R.string.na));
		} else {
            view.setVoltage(String.valueOf(rawVoltage) + context.getString(R.string.mv));
		}

        // Any health value other than the five handled constants keeps the not-available text.
        String batteryHealth = context.getString(R.string.na);
		switch (batteryInfo.getHealth()) {
		case BatteryManager.BATTERY_HEALTH_DEAD:
            batteryHealth = context.getString(R.string.dead);
			break;

		case BatteryManager.BATTERY_HEALTH_GOOD:
            batteryHealth = context.getString(R.string.good);
			break;
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
            batteryHealth = context.getString(R.string.overheat);
			break;
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
            batteryHealth = context.getString(R.string.over_voltage);
			break;

		case BatteryManager.BATTERY_HEALTH_COLD:
            batteryHealth = context.getString(R.string.cold);
			break;
		}
        view.setHealth(batteryHealth);

		// An unplugged or unlisted source leaves an empty string, not the not-available text.
		String chargingSource = "";
		switch(batteryInfo.getPlugged()) {
			case BatteryManager.BATTERY_PLUGGED_AC:
                chargingSource = context.getString(R.string.plugged_ac);
                break;
			case BatteryManager.BATTERY_PLUGGED_USB:
                chargingSource = context.getString(R.string.plugged_usb);
                break;
			case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                chargingSource = context.getString(R.string.plugged_wireless);
                break;
		}
		view.setPowerSource(chargingSource);


		if (batteryInfo.isCharging()) {
            view.setTimeLabel(context.getString(R.string.time_charge));
		} else {
            view.setTimeLabel(context.getString(R.string.time_discharge));
		}

        String chargeTime = TimeFormatter.formatTimeInfo(context, batteryInfo.getTimeInfo());
		view.setTime(chargeTime);

		// Cleared at the end, so every later call goes through updateLevel.
		firstUpdate = false;
	}

	public void setBootLoad(boolean load) {
		if (updating) {
			return;
		}
		settings.setBootLoad(load);
	}



	public void enableViewUpdates() {
		view.setUpdatesEnabled(true);
	}

	/**
	 * The value is a list index, stored unconverted; getChargeLevelValue maps it to a percentage
	 * when the monitor checks it.
	 */
	public void setChargeLevel(int value) {
		if (updating)
			return;
		settings.setChargeLevel(value);
	}

	public void setNotifyView(boolean show) {
		if (updating)
			return;
		settings.setNotifyView(show);
	}

	public void disableViewUpdates() {
		view.setUpdatesEnabled(false);
	}

	public void setDischargeType(int type) {
		if (updating)
			return;
		settings.setDischargeType(type);

		if (type == 0) {
			view.onDischargeNotificationType();
		} else {
			view.onDischargeAlarmType();
		}
	}

	/**
	 * As in loadSettings, turning the trigger off disables the charge sub-options in the view.
	 */
	public void setChargeTrigger(boolean trigger) {
		if (updating) {
			return;
		}
		settings.setChargeTrigger(trigger);

		if (trigger) {
			view.enableChargeOptions();
		} else {
			view.disableChargeOptions();
		}
	}

	public void setDischargeLevel(int value) {
		if (updating)
			return;
		settings.setDischargeLevel(value);
	}

	public void setChargeSound(boolean play) {
		if (updating) {
			return;
		}
		settings.setChargeSound(play);
	}

	public void setChargeVibration(boolean vibrate) {
		if (updating)
			return;
		settings.setChargeVibration(vibrate);
	}

	public void setDischargeTrigger(boolean trigger) {
		if (updating) {
			return;
		}
		settings.setDischargeTrigger(trigger);

		if (trigger) {
			view.enableDischargeOptions();
		} else {
			view.disableDischargeOptions();
		}

	}

	public void setDischargeSound(boolean play) {
		if (updating) {
			return;
		}
		settings.setDischargeSound(play);
	}

	public void setDischargeVibration(boolean vibrate) {
		if (updating) {
			return;
		}
		settings.setDischargeVibration(vibrate);
	}

	public void setChargeRepeat(boolean repeat) {
		if (updating) {
			return;
		}
		settings.setChargeRepeat(repeat);
	}

	public void setDischargeRepeat(boolean repeat) {
		if (updating) {
			return;
		}
		settings.setDischargeRepeat(repeat);
	}

}
