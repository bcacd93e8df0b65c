/*
 * Bridges the bound-service lifecycle into the activity: it stores the service reference when the
 * service connects and sets or clears the activity's bound flag on connect and disconnect.
 */
package ua.com.taltetra.battery;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import ua.com.taltetra.battery.core.LocalBinder;

class BatteryServiceConnection implements ServiceConnection {
    final BatteryActivity activity;

    BatteryServiceConnection(BatteryActivity paramBatteryActivity) {
        this.activity = paramBatteryActivity;
    }

    public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
        // The cast assumes the binder is this LocalBinder type; any other binder throws
        // ClassCastException here.
        LocalBinder local = (LocalBinder) paramIBinder;
        this.activity.service = local.getService();
        this.activity.service.onClientConnected();
        this.activity.service.refresh();
        this.activity.settings.getDischargeLevelOptions();
        // Set last, so bound turns true only after service has been assigned, notified and
        // refreshed.
        this.activity.bound = true;
    }

    public void onServiceDisconnected(ComponentName paramComponentName) {
        this.activity.bound = false;
        this.activity.settings.isBootLoad();
    }
}
