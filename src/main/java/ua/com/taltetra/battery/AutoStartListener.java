/*
 * Forwards each check change of the auto-start box to BatteryActivity.autoStart with the new
 * state, unchanged.
 */
package ua.com.taltetra.battery;

import android.widget.CompoundButton;

import butterknife.ButterKnife.Finder;

class AutoStartListener implements CompoundButton.OnCheckedChangeListener {

    final BatteryActivity$$ViewInjector injector;
    final BatteryActivity activity;
    final Finder finder;

    AutoStartListener(final BatteryActivity$$ViewInjector injector, final BatteryActivity activity, final Finder finder) {
        this.injector = injector;
        this.activity = activity;
        this.finder = finder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // castParam narrows the CompoundButton to the handler's CheckBox parameter and fails with
        // an error naming both methods if the view is another type.
        activity.autoStart(finder.castParam(compoundButton, "onCheckedChanged", 0, "autoStart", 0), checked);
    }

}
