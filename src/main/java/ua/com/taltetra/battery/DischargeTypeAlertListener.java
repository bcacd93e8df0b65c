/*
 * Forwards a compound button's check changes to the activity's setDischargeTypeAlert method,
 * passing the button and its new checked state.
 */
package ua.com.taltetra.battery;

import android.widget.CompoundButton;

import butterknife.ButterKnife;

class DischargeTypeAlertListener implements CompoundButton.OnCheckedChangeListener {
    final BatteryActivity$$ViewInjector injector;
    final BatteryActivity activity;
    final ButterKnife.Finder finder;

    DischargeTypeAlertListener(BatteryActivity$$ViewInjector paramBatteryActivity$$ViewInjector, BatteryActivity paramBatteryActivity, ButterKnife.Finder paramFinder) {
        this.injector = paramBatteryActivity$$ViewInjector;
        this.activity = paramBatteryActivity;
        this.finder = paramFinder;
    }

    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // The button is cast by the finder on each event to the first parameter type of
        // setDischargeTypeAlert; a view of the wrong type throws here, and the message names both
        // methods.
        this.activity.setDischargeTypeAlert(this.finder.castParam(paramCompoundButton, "onCheckedChanged", 0, "setDischargeTypeAlert", 0), paramBoolean);
    }
}
