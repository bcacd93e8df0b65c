package ua.com.taltetra.battery.bean;

/**
 * A time estimate in whole hours and minutes, with the milliseconds per percent it came from.
 */
public class TimeInfo {

	private long hours;
	private long minutes;
	private long per1;

	public long getHours() {
		return hours;
	}

	public void setHours(long hours) {
		this.hours = hours;
	}

	public long getMinutes() {
		return minutes;
	}

	public void setMinutes(long minutes) {
		this.minutes = minutes;
	}

	public long getPer1() {
		return per1;
	}

	public void setPer1(long per1) {
		this.per1 = per1;
	}

}
