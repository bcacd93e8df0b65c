/*
 * Shows the battery's state and the user's charge and discharge alert settings, and keeps the two
 * in step through a BatteryViewUpdater. User changes flow from the check handlers into the
 * controller's setters; in the other direction the controller calls the PreferenceWriter methods
 * here, which set widgets. Battery readings arrive as BatteryInfoBean events on the default
 * EventBus and are passed to the controller. In onCreate the content view must be set before views
 * are injected, and injection must come before settings are loaded; the notification service is
 * started and bound in onStart and unbound in onStop.
 */
package ua.com.taltetra.battery;

import de.greenrobot.event.EventBus;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;

import com.github.lzyzsd.circleprogress.DonutProgress;

import me.drakeet.materialdialog.MaterialDialog;

import ua.com.taltetra.battery.bean.BatteryInfoBean;
import ua.com.taltetra.battery.core.SamBatteryNotificationService;
import ua.com.taltetra.battery.monitor.BatteryViewUpdater;
import ua.com.taltetra.battery.contract.PreferenceWriter;
import ua.com.taltetra.battery.settings.SettingsStore;

/**
 * The PreferenceWriter methods below only change widgets; a change of checked state they cause can
 * still reach the controller through the check handlers.
 */
public class BatteryActivity extends ActionBarActivity implements PreferenceWriter {

    /**
     * The annotated view fields are null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.donut_progress) DonutProgress progress;
    @InjectView(R.id.status_status) TextView status;
    @InjectView(R.id.status_temperature) TextView temperature;
    @InjectView(R.id.status_voltage) TextView voltage;
    @InjectView(R.id.status_plugged) TextView plugged;
    @InjectView(R.id.set_auto_start) CheckBox autoStart;
    @InjectView(R.id.set_show_info) CheckBox showInfo;
    @InjectView(R.id.charge) CheckBox charge;
    @InjectView(R.id.trigger_charge) View triggerCharge;
    @InjectView(R.id.charge_sound) CheckBox chargeSound;
    @InjectView(R.id.charge_vibration) CheckBox chargeVibration;
    @InjectView(R.id.charge_repeat) CheckBox chargeRepeat;
    @InjectView(R.id.charge_type) RadioGroup chargeType;
    @InjectView(R.id.charge_extra) View triggerChargeExtra;
    @InjectView(R.id.charge_level) Spinner charge_level;
    @InjectView(R.id.discharge) CheckBox discharge;
    @InjectView(R.id.trigger_discharge) View triggerDischarge;
    @InjectView(R.id.discharge_sound) CheckBox dischargeSound;
    @InjectView(R.id.discharge_vibration) CheckBox dischargeVibration;
    @InjectView(R.id.discharge_repeat) CheckBox dischargeRepeat;
    @InjectView(R.id.discharge_type) RadioGroup dischargeType;
    @InjectView(R.id.discharge_extra) View triggerDischargeExtra;
    @InjectView(R.id.discharge_level) Spinner discharge_level;
    @InjectView(R.id.timeLeftLabel) TextView timeLeftLabel;
    @InjectView(R.id.timeLeftValue) TextView timeLeftValue;
    @InjectView(R.id.status_health) TextView health;

    /**
     * Created in onCreate with this activity for both arguments; every handler delegates to it, so
     * no handler may run before onCreate.
     */
    BatteryViewUpdater controller;
    /**
     * The process-wide default bus; the same instance is used for register and unregister.
     */
    private EventBus eventBus = EventBus.getDefault();
    SettingsStore settings = new SettingsStore();
    /**
     * One connection object serves both bindService and unbindService, as unbinding needs the
     * instance used to bind.
     */
    private ServiceConnection connection;
    /**
     * Read in onStop, which resets it to false after unbinding.
     */
    boolean bound = false;
    /**
     * Null while no service is connected; showInfo checks it for null before use.
     */
    SamBatteryNotificationService service;

    public BatteryActivity() {
        super();
        // The connection is created once per activity instance, before any lifecycle call, so
        // onStart can bind at once.
        this.connection = new BatteryServiceConnection(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        // Zero elevation removes the action bar's shadow.
        getSupportActionBar().setElevation(0);

        // The controller exists before injection, so the listeners attached during injection find
        // a non-null controller when they fire.
        controller = new BatteryViewUpdater(this, this);

        // Injection attaches the check listeners as well as filling the fields, so from here on a
        // checked-state change from code reaches the handlers.
        ButterKnife.inject(this);

        // Runs after injection because the PreferenceWriter setters it leads to write into the
        // injected views.
        controller.loadSettings();

        // Paired with eventBus.unregister(this) in onDestroy, on the same instance obtained when the
        // field was initialised.
        eventBus.register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this no-suffix onEvent on the posting thread, so the view updates it leads to
     * need the event posted on the main thread.
     */
    public void onEvent(BatteryInfoBean battery) {
        controller.updateInfo(battery);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not listed.
        switch (item.getItemId()) {
            case R.id.stop:
                showStopDialog();
                break;
            case R.id.rate:
                // The package name becomes the id query of a market URI in openMarket.
                openMarket("com.example.battery");
                break;
            case R.id.pro:
                openProPage();
                break;
            case R.id.about:
                showAboutDialog();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Comparing two equal literals leaves the pro item visible each time the menu is prepared.
        menu.findItem(R.id.pro).setVisible("free".equals("free"));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The service is started as well as bound, so it keeps running after onStop unbinds.
        Intent intent = new Intent(this, SamBatteryNotificationService.class);
        startService(intent);
        // BIND_AUTO_CREATE creates the service when it is not yet running.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds only when bound is true, and resetting it stops a second onStop from unbinding
        // again.
        if (bound) {
            unbindService(connection);
            bound = false;
        }
    }

    /**
     * The check handlers run both on a user tap and when a PreferenceWriter setter changes a box's
     * state, and each forwards the new value to the controller.
     */
    @OnCheckedChanged(R.id.set_auto_start)
    public void autoStart(CheckBox checkbox, boolean value) {
        controller.setBootLoad(value);
    }

    @OnCheckedChanged(R.id.set_show_info)
    public void showInfo(CheckBox checkbox, boolean value) {
        controller.setNotifyView(value);
        // A connected service redraws the level notification from the stored value at once: shown
        // when on, removed when off. Otherwise the toggle only changes the stored setting.
        if (service != null) {
            service.refresh();
        }
    }

    @OnCheckedChanged(R.id.charge)
    public void charge(CheckBox checkbox, boolean value) {
        controller.setChargeTrigger(value);
    }

    @OnCheckedChanged(R.id.charge_sound)
    public void chargeSound(CheckBox checkbox, boolean value) {
        controller.setChargeSound(value);
    }

    @OnCheckedChanged(R.id.charge_vibration)
    public void chargeVibration(CheckBox checkbox, boolean value) {
        controller.setChargeVibration(value);
    }

    @OnCheckedChanged(R.id.charge_repeat)
    public void chargeRepeat(CheckBox checkbox, boolean value) {
        controller.setChargeRepeat(value);
    }

    @OnCheckedChanged(R.id.discharge)
    public void discharge(CheckBox checkbox, boolean value) {
        controller.setDischargeTrigger(value);
    }

    @OnCheckedChanged(R.id.discharge_sound)
    public void dischargeSound(CheckBox checkbox, boolean value) {
        controller.setDischargeSound(value);
    }

    @OnCheckedChanged(R.id.discharge_vibration)
    public void dischargeVibration(CheckBox checkbox, boolean value) {
        controller.setDischargeVibration(value);
    }

    @OnCheckedChanged(R.id.discharge_repeat)
    public void dischargeRepeat(CheckBox checkbox, boolean value) {
        controller.setDischargeRepeat(value);
    }

    /**
     * Cancel only dismisses the dialog; OK is handed to StopServiceClickListener with the activity
     * rather than the dialog.
     */
    private void showStopDialog() {

        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(getString(R.string.warning));
        dialog.setNegativeButton(getString(R.string.cancel), new DismissDialogListener(this, dialog));
        dialog.setPositiveButton(getString(R.string.ok), new StopServiceClickListener(this));
        dialog.setMessage(getString(R.string.stop_service));
        dialog.show();
    }

    /**
     * The about dialog has just one button, which closes it.
     */
    private void showAboutDialog() {

        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(getString(R.string.menu_about));
        dialog.setPositiveButton(getString(R.string.ok), new CloseDialogListener(this, dialog));
        dialog.setMessage(getString(R.string.about_text));
        dialog.show();
    }

    /**
     * Checking one radio button unchecks the other in its group, and both fire; acting only on
     * true means each switch writes once. Example: notify to alert gives notify false, ignored,
     * then alert true, so setChargeType(1).
     */
    @OnCheckedChanged(R.id.charge_type_notify)
    public void setChargeTypeNotify(RadioButton button, boolean checked) {
        if (checked) {
            controller.setChargeType(0);
        }
    }

    /**
     * Alert is stored as type 1; any type other than 0 shows alert again when loaded.
     */
    @OnCheckedChanged(R.id.charge_type_alert)
    public void setChargeTypeAlert(RadioButton button, boolean checked) {
        if (checked) {
            controller.setChargeType(1);
        }
    }

    /**
     * Same rule as the charge pair: only the newly checked button writes, with notify as 0.
     */
    @OnCheckedChanged(R.id.discharge_type_notify)
    public void setDischargeTypeNotify(RadioButton button, boolean checked) {
        if (checked) {
            controller.setDischargeType(0);
        }
    }

    /**
     * Alert is written as 1 only on the check event, never on the uncheck.
     */
    @OnCheckedChanged(R.id.discharge_type_alert)
    public void setDischargeTypeAlert(RadioButton button, boolean checked) {
        if (checked) {
            controller.setDischargeType(1);
        }
    }

    /**
     * Sets the ring at once, unlike setInitialLevel, which animates it.
     */
    @Override
    public void updateLevel(int level) {
        progress.setProgress(level);
    }

    @Override
    public void setDischargeType(int type) {
        // Any type other than 0 selects alert. check() fires the radio handlers, so the value also
        // goes back through the controller's setDischargeType.
        if (type == 0) {
            dischargeType.check(R.id.discharge_type_notify);
        } else {
            dischargeType.check(R.id.discharge_type_alert);
        }
    }

    /**
     * A new adapter is built from SettingsStore's options on each call; level is a position in
     * that list, not a percentage.
     */
    @Override
    public void setChargeLevel(int level) {
        final ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, SettingsStore.getChargeLevelOptions());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        charge_level.setAdapter(adapter);
        charge_level.setSelection(level);
        // The charge-level spinner takes a ChargeTypeSpinnerListener, which gets the activity and
        // not the controller.
        charge_level.setOnItemSelectedListener(new ChargeTypeSpinnerListener(this));
    }

    @Override
    public void setChargeType(int type) {
        // Any type other than 0 selects alert. check() fires the radio handlers, so the value also
        // goes back through the controller's setChargeType.
        if (type == 0) {
            chargeType.check(R.id.charge_type_notify);
        } else {
            chargeType.check(R.id.charge_type_alert);
        }
    }

    /**
     * Like setChargeLevel, but with the discharge options list, and level is again a list
     * position.
     */
    @Override
    public void setDischargeLevel(int level) {
        final ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, SettingsStore.getDischargeLevelOptions());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        discharge_level.setAdapter(adapter);
        discharge_level.setSelection(level);
        discharge_level.setOnItemSelectedListener(new DischargeTypeSpinnerListener(this));
    }

    /**
     * The string setters show the text exactly as given; no formatting happens in this class.
     */
    @Override
    public void setVoltage(String voltage) {
        this.voltage.setText(voltage);
    }

    @Override
    public void setHealth(String health) {
        this.health.setText(health);
    }

    @Override
    public void setTime(String time) {
        timeLeftValue.setText(time);
    }

    @Override
    public void setPowerSource(String name) {
        plugged.setText(name);
    }

    @Override
    public void setStatus(String status) {
        this.status.setText(status);
    }

    @Override
    public void setTemperature(String temperature) {
        this.temperature.setText(temperature);

    }

    @Override
    public void setUpdatesEnabled(boolean value) {
        // Only enables or disables the show-info box. Its checked state is set in setNotifyView.
        showInfo.setEnabled(value);
    }

    /**
     * CompoundButton.setChecked calls the listener only when the state actually changes, so
     * loading a value equal to the box's current state does not call the controller again.
     */
    @Override
    public void setDischargeVibration(boolean value) {
        dischargeVibration.setChecked(value);
    }

    @Override
    public void setDischargeRepeat(boolean value) {
        dischargeRepeat.setChecked(value);
    }

    @Override
    public void setDischargeSound(boolean value) {
        dischargeSound.setChecked(value);
    }

    @Override
    public void setDischargeTrigger(boolean value) {
        discharge.setChecked(value);
    }

    @Override
    public void setChargeTrigger(boolean value) {
        charge.setChecked(value);
    }

    @Override
    public void setNotifyView(boolean value) {
        showInfo.setChecked(value);
    }

    @Override
    public void setChargeVibration(boolean value) {
        chargeVibration.setChecked(value);
    }

    @Override
    public void setChargeSound(boolean value) {
        chargeSound.setChecked(value);
    }

    @Override
    public void setChargeRepeat(boolean value) {
        chargeRepeat.setChecked(value);
    }

    @Override
    public void setTimeLabel(String label) {
        timeLeftLabel.setText(label);
    }

    @Override
    public void setBootLoad(boolean value) {
        autoStart.setChecked(value);
    }

    /**
     * The ring counts up from 0 to progress over 1000 ms, starting slowly and speeding up.
     * Example: progress 80 gives values rising from 0 to 80 within one second, each passed to a
     * ProgressAnimationListener that holds this activity.
     */
    @Override
    public void setInitialLevel(int progress) {

        // Animate the value from 0 up to the target
        ValueAnimator ani = ValueAnimator.ofInt(0, progress);
        ani.setDuration(1000);
        ani.setInterpolator(new AccelerateInterpolator());
        ani.addUpdateListener(new ProgressAnimationListener(this));
        ani.start();
    }

    /**
     * Notification type shows the extra options; alarm type hides them with GONE, which also frees
     * their layout space.
     */
    @Override
    public void onDischargeNotificationType() {
        triggerDischargeExtra.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDischargeAlarmType() {
        triggerDischargeExtra.setVisibility(View.GONE);
    }

    @Override
    public void onChargeNotificationType() {
        triggerChargeExtra.setVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides the whole charge options group; the discharge pair below does the same for
     * triggerDischarge.
     */
    @Override
    public void enableChargeOptions() {
        triggerCharge.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableChargeOptions() {
        triggerCharge.setVisibility(View.GONE);
    }

    @Override
    public void onChargeAlarmType() {
        triggerChargeExtra.setVisibility(View.GONE);
    }

    @Override
    public void enableDischargeOptions() {
        triggerDischarge.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableDischargeOptions() {
        triggerDischarge.setVisibility(View.GONE);
    }

    public void openMarket(String application) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(String.format("market://details?id=%s", application))); //$NON-NLS-1$
            startActivity(i);
        } catch (Throwable ex) {
            Toast.makeText(this, getString(R.string.pm_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the market page of the pro package through openMarket, with the same toast when no app
     * can open it.
     */
    public void openProPage() {
        openMarket("com.example.battery.pro");
    }

}
