package ua.com.taltetra.battery.monitor;

/**
 * onTick receives charging broadcasts; onChange receives all others.
 */
interface MonitorState {
	void onTick();
	void onChange();
}
