/*
 * On any broadcast it receives, starts the notification service only when the stored boot-load
 * setting is on; otherwise it does nothing.
 */
package ua.com.taltetra.battery.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ua.com.taltetra.battery.settings.SettingsStore;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (new SettingsStore().isBootLoad()) {
			Intent i = new Intent(context, SamBatteryNotificationService.class);
			context.startService(i);
		}
	}
}
