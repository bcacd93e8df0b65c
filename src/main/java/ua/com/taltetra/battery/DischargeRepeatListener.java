/*
 * Forwards each check change of the discharge-repeat box to BatteryActivity.dischargeRepeat, which
 * hands the new state straight to the controller.
 */
package ua.com.taltetra.battery;

import android.widget.CompoundButton;

import butterknife.ButterKnife.Finder;

class DischargeRepeatListener implements CompoundButton.OnCheckedChangeListener {

    final BatteryActivity$$ViewInjector injector;
    final BatteryActivity activity;
    final Finder finder;

    DischargeRepeatListener(final BatteryActivity$$ViewInjector injector, final BatteryActivity activity, final Finder finder) {
        this.injector = injector;
        this.activity = activity;
        this.finder = finder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // castParam narrows the view to the handler's CheckBox parameter, failing with an error
        // naming the method if the view is another type.
        activity.dischargeRepeat(finder.castParam(compoundButton, "onCheckedChanged", 0, "dischargeRepeat", 0), checked);
    }

}
