/*
 * Passes each battery-changed broadcast to the owning service's monitor; the service creates this
 * receiver and registers it for ACTION_BATTERY_CHANGED in onCreate.
 */
package ua.com.taltetra.battery.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryChangedReceiver extends BroadcastReceiver {

    final SamBatteryNotificationService service;

    BatteryChangedReceiver(SamBatteryNotificationService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The service sets monitor in onCreate before it registers this receiver, so monitor is
        // already set when a broadcast arrives.
        service.monitor.onBatteryChanged(intent);
    }

}
