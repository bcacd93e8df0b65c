/*
 * On click, shuts down the bound service and closes the activity.
 */
package ua.com.taltetra.battery;

import android.view.View;

class StopServiceClickListener implements View.OnClickListener {
    final BatteryActivity activity;

    StopServiceClickListener(BatteryActivity paramBatteryActivity) {
        this.activity = paramBatteryActivity;
    }

    public void onClick(View paramView) {
        // Does nothing until the service connection has set service, so a click before binding
        // neither stops nor finishes anything.
        if (this.activity.service != null) {
            this.activity.service.shutdown();
            this.activity.finish();
        }
    }
}
