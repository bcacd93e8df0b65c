/*
 * Relays a compound button's checked state to the activity's chargeRepeat handler each time the
 * user toggles it.
 */
package ua.com.taltetra.battery;

import android.widget.CompoundButton;

import butterknife.ButterKnife;

class ChargeRepeatListener implements CompoundButton.OnCheckedChangeListener {
    final BatteryActivity$$ViewInjector injector;
    final BatteryActivity activity;
    final ButterKnife.Finder finder;

    ChargeRepeatListener(BatteryActivity$$ViewInjector paramBatteryActivity$$ViewInjector, BatteryActivity paramBatteryActivity, ButterKnife.Finder paramFinder) {
        this.injector = paramBatteryActivity$$ViewInjector;
        this.activity = paramBatteryActivity;
        this.finder = paramFinder;
    }

    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // The cast is made on every event, so binding this listener to a view of the wrong type
        // fails at the first toggle, not at construction.
        this.activity.chargeRepeat(this.finder.castParam(paramCompoundButton, "onCheckedChanged", 0, "chargeRepeat", 0), paramBoolean);
    }
}
