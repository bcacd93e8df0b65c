/*
 * Binds BatteryActivity's fields to views in its layout and attaches a check-change listener to
 * every toggle whose change the activity handles. Each listener keeps the activity and the Finder
 * and passes the event on to the matching handler. Because the listeners are attached here, any
 * later change to a box's checked state, whether by a tap or from code, goes to the activity's
 * handler. reset clears the fields again but leaves the listeners on the views.
 */
package ua.com.taltetra.battery;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

/**
 * inject must run after the activity's content view is set, since every lookup searches source for
 * the ids.
 */
public class BatteryActivity$$ViewInjector implements ButterKnife.Injector<BatteryActivity> {

    /**
     * Each findRequiredView fails with its description string when the id is absent, and each
     * castView fails when the view does not match the field's type, so one wrong layout id stops
     * the whole injection.
     */
    @Override
    public void inject(Finder finder, final BatteryActivity target, Object source) {
        target.progress = finder.castView(finder.findRequiredView(source, R.id.donut_progress, "field 'progress'"), R.id.donut_progress, "field 'progress'");
        target.status = finder.castView(finder.findRequiredView(source, R.id.status_status, "field 'status'"), R.id.status_status, "field 'status'");
        target.temperature = finder.castView(finder.findRequiredView(source, R.id.status_temperature, "field 'temperature'"), R.id.status_temperature, "field 'temperature'");
        target.voltage = finder.castView(finder.findRequiredView(source, R.id.status_voltage, "field 'voltage'"), R.id.status_voltage, "field 'voltage'");
        target.plugged = finder.castView(finder.findRequiredView(source, R.id.status_plugged, "field 'plugged'"), R.id.status_plugged, "field 'plugged'");
        // For toggles that have both a field and a handler, one lookup feeds both the field cast
        // and the listener, so the view is found once.
        View view;
        view = finder.findRequiredView(source, R.id.set_auto_start, "field 'autoStart' and method 'autoStart'");
        target.autoStart = finder.castView(view, R.id.set_auto_start, "field 'autoStart'");
        ((CompoundButton) view).setOnCheckedChangeListener(new AutoStartListener(this, target, finder));
        view = finder.findRequiredView(source, R.id.set_show_info, "field 'showInfo' and method 'showInfo'");
        target.showInfo = finder.castView(view, R.id.set_show_info, "field 'showInfo'");
        ((CompoundButton) view).setOnCheckedChangeListener(new ShowInfoListener(this, target, finder));
        view = finder.findRequiredView(source, R.id.charge, "field 'charge' and method 'charge'");
        target.charge = finder.castView(view, R.id.charge, "field 'charge'");
        ((CompoundButton) view).setOnCheckedChangeListener(new ChargeListener(this, target, finder));
        // triggerCharge is declared as a plain View, so the found view is stored without a type
        // cast; the same holds for the other trigger and extra groups.
        target.triggerCharge = finder.findRequiredView(source, R.id.trigger_charge, "field 'triggerCharge'");
        view = finder.findRequiredView(source, R.id.charge_sound, "field 'chargeSound' and method 'chargeSound'");
        target.chargeSound = finder.castView(view, R.id.charge_sound, "field 'chargeSound'");
        ((CompoundButton) view).setOnCheckedChangeListener(new ChargeSoundListener(this, target, finder));
        view = finder.findRequiredView(source, R.id.charge_vibration, "field 'chargeVibration' and method 'chargeVibration'");
        target.chargeVibration = finder.castView(view, R.id.charge_vibration, "field 'chargeVibration'");
        ((CompoundButton) view).setOnCheckedChangeListener(new ChargeVibrationListener(this, target, finder));
        view = finder.findRequiredView(source, R.id.charge_repeat, "field 'chargeRepeat' and method 'chargeRepeat'");
        target.chargeRepeat = finder.castView(view, R.id.charge_repeat, "field 'chargeRepeat'");
        ((CompoundButton) view).setOnCheckedChangeListener(new ChargeRepeatListener(this, target, finder));
        target.chargeType = finder.castView(finder.findRequiredView(source, R.id.charge_type, "field 'chargeType'"), R.id.charge_type, "field 'chargeType'");
        // triggerChargeExtra is the group whose visibility the activity switches between
        // notification and alarm type.
        target.triggerChargeExtra = finder.findRequiredView(source, R.id.charge_extra, "field 'triggerChargeExtra'");
        target.charge_level = finder.castView(finder.findRequiredView(source, R.id.charge_level, "field 'charge_level'"), R.id.charge_level, "field 'charge_level'");
        view = finder.findRequiredView(source, R.id.discharge, "field 'discharge' and method 'discharge'");
        target.discharge = finder.castView(view, R.id.discharge, "field 'discharge'");
        ((CompoundButton) view).setOnCheckedChangeListener(new DischargeListener(this, target, finder));
        target.triggerDischarge = finder.findRequiredView(source, R.id.trigger_discharge, "field 'triggerDischarge'");
        view = finder.findRequiredView(source, R.id.discharge_sound, "field 'dischargeSound' and method 'dischargeSound'");
        target.dischargeSound = finder.castView(view, R.id.discharge_sound, "field 'dischargeSound'");
        ((CompoundButton) view).setOnCheckedChangeListener(new DischargeSoundListener(this, target, finder));
        view = finder.findRequiredView(source, R.id.discharge_vibration, "field 'dischargeVibration' and method 'dischargeVibration'");
        target.dischargeVibration = finder.castView(view, R.id.discharge_vibration, "field 'dischargeVibration'");
        ((CompoundButton) view).setOnCheckedChangeListener(new DischargeVibrationListener(this, target, finder));
        view = finder.findRequiredView(source, R.id.discharge_repeat, "field 'dischargeRepeat' and method 'dischargeRepeat'");
        target.dischargeRepeat = finder.castView(view, R.id.discharge_repeat, "field 'dischargeRepeat'");
        ((CompoundButton) view).setOnCheckedChangeListener(new DischargeRepeatListener(this, target, finder));
        target.dischargeType = finder.castView(finder.findRequiredView(source, R.id.discharge_type, "field 'dischargeType'"), R.id.discharge_type, "field 'dischargeType'");
        target.triggerDischargeExtra = finder.findRequiredView(source, R.id.discharge_extra, "field 'triggerDischargeExtra'");
        target.discharge_level = finder.castView(finder.findRequiredView(source, R.id.discharge_level, "field 'discharge_level'"), R.id.discharge_level, "field 'discharge_level'");
        target.timeLeftLabel = finder.castView(finder.findRequiredView(source, R.id.timeLeftLabel, "field 'timeLeftLabel'"), R.id.timeLeftLabel, "field 'timeLeftLabel'");
        target.timeLeftValue = finder.castView(finder.findRequiredView(source, R.id.timeLeftValue, "field 'timeLeftValue'"), R.id.timeLeftValue, "field 'timeLeftValue'");
        target.health = finder.castView(finder.findRequiredView(source, R.id.status_health, "field 'health'"), R.id.status_health, "field 'health'");
        // These four radio buttons have no field: each is found only to attach a listener, and the
        // direct cast throws ClassCastException if the layout holds another view type at that id.
        view = finder.findRequiredView(source, R.id.charge_type_notify, "method 'setChargeTypeNotify'");
        ((CompoundButton) view).setOnCheckedChangeListener(new ChargeTypeNotifyListener(this, target, finder));
        view = finder.findRequiredView(source, R.id.charge_type_alert, "method 'setChargeTypeAlert'");
        ((CompoundButton) view).setOnCheckedChangeListener(new ChargeTypeAlertListener(this, target, finder));
        view = finder.findRequiredView(source, R.id.discharge_type_notify, "method 'setDischargeTypeNotify'");
        ((CompoundButton) view).setOnCheckedChangeListener(new DischargeTypeNotifyListener(this, target, finder));
        view = finder.findRequiredView(source, R.id.discharge_type_alert, "method 'setDischargeTypeAlert'");
        ((CompoundButton) view).setOnCheckedChangeListener(new DischargeTypeAlertListener(this, target, finder));
    }

    /**
     * Sets to null each of the 26 fields inject assigns. The listeners attached in inject stay on
     * their views and still hold the activity.
     */
    @Override
    public void reset(BatteryActivity target) {
        target.progress = null;
        target.status = null;
        target.temperature = null;
        target.voltage = null;
        target.plugged = null;
        target.autoStart = null;
        target.showInfo = null;
        target.charge = null;
        target.triggerCharge = null;
        target.chargeSound = null;
        target.chargeVibration = null;
        target.chargeRepeat = null;
        target.chargeType = null;
        target.triggerChargeExtra = null;
        target.charge_level = null;
        target.discharge = null;
        target.triggerDischarge = null;
        target.dischargeSound = null;
        target.dischargeVibration = null;
        target.dischargeRepeat = null;
        target.dischargeType = null;
        target.triggerDischargeExtra = null;
        target.discharge_level = null;
        target.timeLeftLabel = null;
        target.timeLeftValue = null;
        target.health = null;
    }
}
