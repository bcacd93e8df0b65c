/*
 * Saves the spinner's selected position as the charge level in the activity's settings; clearing
 * the selection changes nothing.
 */
package ua.com.taltetra.battery;

import android.view.View;
import android.widget.AdapterView;

class ChargeTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final BatteryActivity activity;

    ChargeTypeSpinnerListener(BatteryActivity paramBatteryActivity) {
        this.activity = paramBatteryActivity;
    }

    public void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The raw adapter position is stored, so the saved value depends on the order of the
        // spinner's items.
        this.activity.settings.setChargeLevel(paramInt);
    }

    public void onNothingSelected(AdapterView paramAdapterView) {
    }
}
