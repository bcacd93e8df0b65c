/*
 * Forwards each check change of the charge-type alert radio button to
 * BatteryActivity.setChargeTypeAlert, both checks and unchecks; the handler acts only when the
 * button becomes checked.
 */
package ua.com.taltetra.battery;

import android.widget.CompoundButton;

import butterknife.ButterKnife.Finder;

class ChargeTypeAlertListener implements CompoundButton.OnCheckedChangeListener {

    final BatteryActivity$$ViewInjector injector;
    final BatteryActivity activity;
    final Finder finder;

    ChargeTypeAlertListener(final BatteryActivity$$ViewInjector injector, final BatteryActivity activity, final Finder finder) {
        this.injector = injector;
        this.activity = activity;
        this.finder = finder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // castParam narrows the view to the handler's RadioButton parameter and fails with an
        // error naming the method if the view is of another type.
        activity.setChargeTypeAlert(finder.castParam(compoundButton, "onCheckedChanged", 0, "setChargeTypeAlert", 0), checked);
    }

}
