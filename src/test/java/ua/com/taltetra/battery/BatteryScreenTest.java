/*
 * Exercises BatteryActivity against a real started service. Each test opens the screen through
 * open(), which starts the service and registers its binder first, so the activity's binding
 * during setup connects. Readings arrive as sticky battery broadcasts, and idle runs the main
 * looper until their effects reach the views. The tests cover how a reading is rendered and how
 * stored settings set the widgets and are written back. They also check that binding fills the
 * screen with no new broadcast, what the stop item does after its confirmation dialog, and the
 * rate, pro and about items.
 */
package ua.com.taltetra.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.com.taltetra.battery.BatteryAppLauncher.batteryIntent;
import static ua.com.taltetra.battery.BatteryAppLauncher.idle;
import static ua.com.taltetra.battery.BatteryAppLauncher.startService;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ua.com.taltetra.battery.core.SamBatteryNotificationService;
import ua.com.taltetra.battery.settings.SettingsStore;

/** The screen: readings, alert settings, binding and the menu. */
@RunWith(RobolectricTestRunner.class)
public class BatteryScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(), so a test can still check the service after the screen is destroyed.
     */
    private SamBatteryNotificationService service;

    private ActivityController<BatteryActivity> open() {
        service = startService(app);
        return Robolectric.buildActivity(BatteryActivity.class).setup();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static ArrayList<View> find(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the given text, ignoring case; click
        // takes the first match.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static void click(Dialog dialog, String button) {
        find(dialog, button).get(0).performClick();
        // Runs the work the click posts, such as dismissing the dialog, before the test checks the
        // result.
        idle(Duration.ZERO);
    }

    @Test
    public void readingReachesTheScreen() {
        BatteryActivity screen = open().get();
        // With the choreographer paused, animation frames advance only with the looper clock, so
        // the ring can be sampled at set times.
        ShadowChoreographer.setPaused(true);

        // Status 2 (charging), plugged 2 (USB), temperature and voltage 0, and health 1 (unknown).
        app.sendStickyBroadcast(batteryIntent(40, 2, 2, 0, 0, 1));
        idle(Duration.ZERO);
        // Half a second in, the first reading's animation has not yet moved the ring; a second
        // later it has reached 40.
        idle(Duration.ofMillis(500));
        assertEquals(0, screen.progress.getProgress());
        idle(Duration.ofSeconds(1));
        assertEquals("first reading animates the ring", 40, screen.progress.getProgress());
        assertEquals("Charging", text(screen.status));
        // A zero temperature, a zero voltage and an unknown health all print n/a.
        assertEquals("n/a", text(screen.temperature));
        assertEquals("n/a", text(screen.voltage));
        assertEquals("n/a", text(screen.health));
        assertEquals("USB", text(screen.plugged));
        assertEquals("Time to charge", text(screen.timeLeftLabel));
        assertEquals("n/a", text(screen.timeLeftValue));

        // Discharging and unplugged, 31.5 degrees shown truncated as 31, 4100 mV and health 3
        // (overheat); not plugged prints an empty text.
        app.sendStickyBroadcast(batteryIntent(39, 3, 0, 315, 4100, 3));
        idle(Duration.ZERO);
        assertEquals("later readings set it at once", 39, screen.progress.getProgress());
        assertEquals("Discharging", text(screen.status));
        assertEquals("31\u2103", text(screen.temperature));
        assertEquals("4100 mV", text(screen.voltage));
        assertEquals("Overheat", text(screen.health));
        assertEquals("", text(screen.plugged));
        assertEquals("Time to discharge", text(screen.timeLeftLabel));
    }

    @Test
    public void storedSettingsShowAndChangesAreStored() {
        // These values are stored before the screen opens, so setup must show them: charge
        // position 80 shows as 90, and charge type 1 selects the alert button.
        SettingsStore settings = new SettingsStore();
        settings.setBootLoad(false);
        settings.setChargeTrigger(true);
        settings.setChargeType(1);
        settings.setChargeLevel(80);
        settings.setDischargeTrigger(false);
        settings.setDischargeRepeat(true);

        ActivityController<BatteryActivity> controller = open();
        BatteryActivity screen = controller.get();
        assertFalse(screen.autoStart.isChecked());
        assertTrue(screen.showInfo.isChecked());
        assertTrue(screen.charge.isChecked());
        assertEquals(View.VISIBLE, screen.triggerCharge.getVisibility());
        assertEquals(R.id.charge_type_alert, screen.chargeType.getCheckedRadioButtonId());
        assertEquals("the alarm type hides sound, vibration and repeat",
                View.GONE, screen.triggerChargeExtra.getVisibility());
        assertEquals("90", screen.charge_level.getSelectedItem());
        assertFalse(screen.discharge.isChecked());
        assertEquals(View.GONE, screen.triggerDischarge.getVisibility());
        assertEquals(R.id.discharge_type_notify, screen.dischargeType.getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, screen.triggerDischargeExtra.getVisibility());
        assertTrue(screen.dischargeRepeat.isChecked());

        screen.autoStart.performClick();
        screen.discharge.performClick();
        assertEquals(View.VISIBLE, screen.triggerDischarge.getVisibility());
        screen.findViewById(R.id.discharge_type_alert).performClick();
        assertEquals(View.GONE, screen.triggerDischargeExtra.getVisibility());
        screen.findViewById(R.id.charge_type_notify).performClick();
        assertEquals(View.VISIBLE, screen.triggerChargeExtra.getVisibility());
        screen.chargeSound.performClick();
        // Position 10 on the discharge spinner is the value 15, as the checks after destroy
        // expect.
        screen.discharge_level.setSelection(10);
        idle(Duration.ZERO);
        // The stored values are read back through the store after the screen is fully destroyed.
        controller.pause().stop().destroy();

        assertTrue(settings.isBootLoad());
        assertTrue(settings.isDischargeTrigger());
        assertEquals(1, settings.getDischargeType());
        assertEquals(0, settings.getChargeType());
        assertFalse(settings.isChargeSound());
        assertEquals(15, settings.getDischargeLevelValue());

        // A new screen built from the stored values must show every change made above.
        BatteryActivity again = open().get();
        assertTrue(again.autoStart.isChecked());
        assertTrue(again.discharge.isChecked());
        assertEquals(R.id.discharge_type_alert, again.dischargeType.getCheckedRadioButtonId());
        assertEquals(R.id.charge_type_notify, again.chargeType.getCheckedRadioButtonId());
        assertFalse(again.chargeSound.isChecked());
        assertEquals("15", again.discharge_level.getSelectedItem());
    }

    @Test
    public void bindingFillsTheScreenAtOnce() {
        // The reading is already sticky before the service and screen exist, so the texts are
        // expected right after setup, with no further broadcast or idle.
        app.sendStickyBroadcast(batteryIntent(63, 3, 0, 250, 3900, 2));
        ActivityController<BatteryActivity> controller = open();
        BatteryActivity screen = controller.get();
        // open() creates the service with buildService, which is not recorded, so the started
        // service seen here comes from the activity's own startService.
        assertEquals(SamBatteryNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(screen.bound);
        assertEquals("Discharging", text(screen.status));
        assertEquals("Good", text(screen.health));
        // The ring animates, so it shows 63 only after a second.
        idle(Duration.ofSeconds(1));
        assertEquals(63, screen.progress.getProgress());

        controller.pause().stop().destroy();
        // Leaving the screen unbinds its one connection but must not stop the service.
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void stopAsksThenStopsEverything() {
        // With the default discharge warning at or below 5, by level 3 both the level notification
        // and the warning are posted.
        app.sendStickyBroadcast(batteryIntent(4, 3, 0, 250, 3900, 2));
        BatteryActivity screen = open().get();
        app.sendStickyBroadcast(batteryIntent(3, 3, 0, 250, 3900, 2));
        idle(Duration.ZERO);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(2, manager.getActiveNotifications().length);

        shadowOf(screen).clickMenuItem(R.id.stop);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog: the screen and both notifications stay.
        click(dialog, "Cancel");
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(2, manager.getActiveNotifications().length);

        shadowOf(screen).clickMenuItem(R.id.stop);
        // OK removes every notification, has the service stop itself and finishes the screen.
        click(ShadowDialog.getLatestDialog(), "OK");
        assertEquals(0, manager.getActiveNotifications().length);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rateProAndAbout() {
        BatteryActivity screen = open().get();

        shadowOf(screen).clickMenuItem(R.id.rate);
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.example.battery", rate.getDataString());
        shadowOf(screen).clickMenuItem(R.id.pro);
        assertEquals("market://details?id=com.example.battery.pro",
                shadowOf(screen).getNextStartedActivity().getDataString());

        // With activity checking on, a startActivity that nothing resolves throws, and the screen
        // is expected to show the not-found toast instead.
        shadowOf(app).checkActivities(true);
        shadowOf(screen).clickMenuItem(R.id.rate);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(app.getString(R.string.pm_not_found), ShadowToast.getTextOfLatestToast());

        shadowOf(screen).clickMenuItem(R.id.about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The about dialog must contain the about text, and its OK button closes it.
        assertFalse(find(about, app.getString(R.string.about_text)).isEmpty());
        click(about, "OK");
        assertFalse(about.isShowing());
    }
}
