/*
 * Forwards each checked-state change of a compound button to the activity's discharge handler.
 */
package ua.com.taltetra.battery;

import android.widget.CompoundButton;

import butterknife.ButterKnife;

class DischargeListener implements CompoundButton.OnCheckedChangeListener {
    final BatteryActivity$$ViewInjector injector;
    final BatteryActivity activity;
    final ButterKnife.Finder finder;

    DischargeListener(BatteryActivity$$ViewInjector paramBatteryActivity$$ViewInjector, BatteryActivity paramBatteryActivity, ButterKnife.Finder paramFinder) {
        this.injector = paramBatteryActivity$$ViewInjector;
        this.activity = paramBatteryActivity;
        this.finder = paramFinder;
    }

    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // The boolean passes straight through; the button is first cast by the finder to the first
        // parameter type of discharge, which throws with a labelled message on a mismatch.
        this.activity.discharge(this.finder.castParam(paramCompoundButton, "onCheckedChanged", 0, "discharge", 0), paramBoolean);
    }
}
