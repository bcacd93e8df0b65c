/*
 * Mutable holder for one battery reading, built from a broadcast Intent by BatteryMonitor's
 * calculator, then given a time estimate and alert flags and posted on the event bus for
 * BatteryViewUpdater to render.
 */
package ua.com.taltetra.battery.bean;

public class BatteryInfoBean {

	private int plugged;
	private boolean isCharging;
	/**
	 * Zero is displayed as not available; any other value is shown unscaled with a degree Celsius
	 * sign.
	 */
	private int temperature;
	private int voltage;
	private int health;

	/**
	 * Null until BatteryMonitor stores a measured or estimated TimeInfo.
	 */
	private TimeInfo timeInfo;

	private int level;
    private boolean sound = false;
	private boolean vibration = false;
	/**
	 * Set true only by a type 1 alarm in BatteryMonitor.handleLevel; the sound and vibration flags
	 * are copied from settings just before that call.
	 */
	private boolean alert = false;

	public boolean isCharging() {
		return isCharging;
	}

	public void setCharging(boolean isCharging) {
		this.isCharging = isCharging;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getVoltage() {
		return voltage;
	}

	public void setVoltage(int voltage) {
		this.voltage = voltage;
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public int getPlugged() {
		return plugged;
	}

	public void setPlugged(int plugged) {
		this.plugged = plugged;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public TimeInfo getTimeInfo() {
		return timeInfo;
	}

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

	public boolean isVibration() {
		return vibration;
	}

	public void setVibration(boolean vibration) {
		this.vibration = vibration;
	}

	public boolean isAlert() {
		return alert;
	}

	public void setAlert(boolean alert) {
		this.alert = alert;
	}

	public void setTimeInfo(TimeInfo timeInfo) {
		this.timeInfo = timeInfo;
	}

}
