/*
 * Passes each toggle of a compound button to the activity's dischargeVibration handler, together
 * with the new checked state.
 */
package ua.com.taltetra.battery;

import android.widget.CompoundButton;

import butterknife.ButterKnife;

class DischargeVibrationListener implements CompoundButton.OnCheckedChangeListener {
    final BatteryActivity$$ViewInjector injector;
    final BatteryActivity activity;
    final ButterKnife.Finder finder;

    DischargeVibrationListener(BatteryActivity$$ViewInjector paramBatteryActivity$$ViewInjector, BatteryActivity paramBatteryActivity, ButterKnife.Finder paramFinder) {
        this.injector = paramBatteryActivity$$ViewInjector;
        this.activity = paramBatteryActivity;
        this.finder = paramFinder;
    }

    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // castParam turns the button into the first parameter type of dischargeVibration; if the
        // view cannot be cast, it throws an error naming onCheckedChanged, dischargeVibration and
        // parameter position 0.
        this.activity.dischargeVibration(this.finder.castParam(paramCompoundButton, "onCheckedChanged", 0, "dischargeVibration", 0), paramBoolean);
    }
}
