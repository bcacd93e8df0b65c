package ua.com.taltetra.battery.monitor;

/**
 * onCharging receives charging broadcasts; onDischarging receives all others.
 */
interface MonitorState {
	void onCharging();
	void onDischarging();
}
