/*
 * Forwards each check change of the discharge-type notify radio button to
 * BatteryActivity.setDischargeTypeNotify, both checks and unchecks; the handler writes discharge
 * type 0 only when the button becomes checked.
 */
package ua.com.taltetra.battery;

import android.widget.CompoundButton;

import butterknife.ButterKnife.Finder;

class DischargeTypeNotifyListener implements CompoundButton.OnCheckedChangeListener {

    final BatteryActivity$$ViewInjector injector;
    final BatteryActivity activity;
    final Finder finder;

    DischargeTypeNotifyListener(final BatteryActivity$$ViewInjector injector, final BatteryActivity activity, final Finder finder) {
        this.injector = injector;
        this.activity = activity;
        this.finder = finder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // castParam narrows the view to the handler's RadioButton parameter and fails with an
        // error naming the method if the view is of another type.
        activity.setDischargeTypeNotify(finder.castParam(compoundButton, "onCheckedChanged", 0, "setDischargeTypeNotify", 0), checked);
    }

}
