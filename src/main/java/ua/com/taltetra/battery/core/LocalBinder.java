/*
 * The binder that the service returns from onBind, which gives a client in the same process the
 * service object itself.
 */
package ua.com.taltetra.battery.core;

import android.os.Binder;

public class LocalBinder extends Binder {

    final SamBatteryNotificationService service;

    public LocalBinder(SamBatteryNotificationService service) {
        super();
        this.service = service;
    }

    public SamBatteryNotificationService getService() {
        return service;
    }
}
