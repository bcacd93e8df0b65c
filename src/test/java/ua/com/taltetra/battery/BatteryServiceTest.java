/*
 * Runs the notification service with readings sent as sticky battery broadcasts, each followed by
 * an idle of the main looper so the service handles it before the checks. Settings written through
 * SettingsStore, before or during a test, change what the next reading does. Notification 1 is the
 * ongoing level notice and 2 the level warning. The alarm type is observed through Robolectric's
 * shadow media players, and time estimates through the looper clock between readings. A boot
 * broadcast checks the auto-start setting.
 */
package ua.com.taltetra.battery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.com.taltetra.battery.BatteryAppLauncher.batteryIntent;
import static ua.com.taltetra.battery.BatteryAppLauncher.idle;
import static ua.com.taltetra.battery.BatteryAppLauncher.startService;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import ua.com.taltetra.battery.core.SamBatteryNotificationService;
import ua.com.taltetra.battery.settings.SettingsStore;

/** The service: notifications, level alerts, time estimates, and the start at boot. */
@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {

    /**
     * BatteryManager status values for charging, discharging and full.
     */
    private static final int CHARGING = 2;
    private static final int DISCHARGING = 3;
    private static final int FULL = 5;

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);
    private final SettingsStore settings = new SettingsStore();
    /**
     * Built for each test instance, so every test starts with an empty list of players and the
     * sound set up.
     */
    private final List<ShadowMediaPlayer> players = soundDevice(app);

    /** The device's sound: every source plays, at full volume. Returns its players as they are made. */
    private static List<ShadowMediaPlayer> soundDevice(Context context) {
        // Every data source reports a 60-second length with no preparation delay, so a player that
        // prepares and starts reaches STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioManager audio = context.getSystemService(AudioManager.class);
        // Streams 0 to 5 are voice call, system, ring, music, alarm and notification; each is set
        // to its maximum.
        for (int stream = 0; stream < 6; stream++) {
            audio.setStreamVolume(stream, audio.getStreamMaxVolume(stream), 0);
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    private void send(int level, int status) {
        // Plugged is 0 while discharging and 1 (AC) otherwise; temperature, voltage and health
        // stay fixed.
        app.sendStickyBroadcast(batteryIntent(level, status, status == DISCHARGING ? 0 : 1, 250, 4000, 2));
        idle(Duration.ZERO);
    }

    private Notification posted(int id) {
        return shadowOf(manager).getNotification(id);
    }

    private static String text(Notification note) {
        return note.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private boolean alarmPlaying() {
        // Checks only the most recently created player.
        return !players.isEmpty() && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void levelNotificationFollowsShowInfo() {
        send(52, DISCHARGING);
        startService(app);
        BatteryActivity screen = Robolectric.buildActivity(BatteryActivity.class).setup().get();

        // At level 52 the level notification has the level in its title and the icon named for it,
        // and it is ongoing.
        Notification level = posted(1);
        assertEquals("Level: 52%", level.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.drawable.v52, level.getSmallIcon().getResId());
        assertTrue((level.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        send(100, FULL);
        assertEquals("Charged", text(posted(1)));
        assertEquals(R.drawable.v100, posted(1).getSmallIcon().getResId());

        // Turning showInfo off must cancel notification 1 at once, and readings while it is off
        // must not post it again.
        screen.showInfo.performClick();
        assertNull("the box off removes it at once", posted(1));
        send(99, CHARGING);
        assertNull(posted(1));
        screen.showInfo.performClick();
        assertEquals("the box on brings it back at once", "Level: 99%",
                posted(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void chargeAlertAtOrAboveTheChargeLevel() {
        settings.setChargeTrigger(true);
        // Position 80 means a charge level of 90, so 89 does not trigger and 90 does.
        settings.setChargeLevel(80);
        startService(app);
        send(89, CHARGING);
        send(90, CHARGING);

        Notification warning = posted(2);
        assertEquals("Level: 90%", text(warning));
        // Sound and vibration are on by default, giving both default flags and the pattern 1000,
        // 1000, 1000 ms.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, warning.defaults);
        assertArrayEquals(new long[]{1000, 1000, 1000}, warning.vibrate);

        // After a cancel, a further reading past the level posts nothing until repeat is turned
        // on.
        manager.cancel(2);
        send(91, CHARGING);
        assertNull("once per crossing", posted(2));
        settings.setChargeRepeat(true);
        send(92, CHARGING);
        assertEquals("Level: 92%", text(posted(2)));

        // Type 1 raises the alarm through a media player instead.
        settings.setChargeType(1);
        send(93, CHARGING);
        assertTrue(alarmPlaying());
    }

    @Test
    public void dischargeAlertAtOrBelowTheDischargeLevel() {
        // Position 10 means a discharge level of 15, so 17 and 16 stay above it.
        settings.setDischargeLevel(10);
        settings.setDischargeSound(false);
        settings.setDischargeVibration(false);
        startService(app);
        send(17, DISCHARGING);
        send(16, DISCHARGING);
        assertNull(posted(2));
        send(15, DISCHARGING);

        Notification warning = posted(2);
        assertEquals("Level: 15%", text(warning));
        // With sound and vibration off, no default flags are set and the pattern is a single 0.
        assertEquals(0, warning.defaults);
        assertArrayEquals(new long[]{0}, warning.vibrate);

        manager.cancel(2);
        send(14, DISCHARGING);
        assertNull("once per crossing", posted(2));
        settings.setDischargeRepeat(true);
        send(13, DISCHARGING);
        assertEquals("Level: 13%", text(posted(2)));

        settings.setDischargeType(1);
        send(12, DISCHARGING);
        assertTrue(alarmPlaying());
    }

    @Test
    public void timeEstimatesAreLearnedFromLevelChanges() {
        startService(app);
        BatteryActivity screen = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        // Going from 52 to 51 over ten minutes is 600000 ms per percent; 51 percent left at 10
        // minutes each is 510 minutes, 8h:30m, on the screen and in the level notification.
        send(52, DISCHARGING);
        idle(Duration.ofMinutes(10));
        send(51, DISCHARGING);
        assertEquals("ten minutes a percent", 10, settings.getAverageDischargePercent() / 60000);
        assertEquals("8h:30m", screen.timeLeftValue.getText().toString());
        assertEquals("Time to discharge 8h:30m", text(posted(1)));
        // An unchanged level keeps the estimate, now taken from the stored average.
        send(51, DISCHARGING);
        assertEquals("from the stored average", "8h:30m", screen.timeLeftValue.getText().toString());

        // Charging starts a new sample at 51. Going from 51 to 53 in twenty minutes is again ten
        // minutes a percent, and 47 percent to full is 470 minutes, 7h:50m.
        send(51, CHARGING);
        idle(Duration.ofMinutes(20));
        send(53, CHARGING);
        assertEquals(10, settings.getAverageChargePercent() / 60000);
        assertEquals("7h:50m", screen.timeLeftValue.getText().toString());
        assertEquals("Time to charge 7h:50m", text(posted(1)));
    }

    @Test
    public void switchingDirectionResetsTheBaselineAndStopsTheAlarm() {
        settings.setChargeTrigger(true);
        // Position 40 means a charge level of 50 with the alarm type, so by 51 the alarm rings.
        settings.setChargeLevel(40);
        settings.setChargeType(1);
        startService(app);
        send(50, CHARGING);
        idle(Duration.ofMinutes(10));
        send(51, CHARGING);
        assertTrue(alarmPlaying());

        idle(Duration.ofMinutes(10));
        // Switching to discharging stops the alarm and restarts the baseline: 51 to 50 in five
        // minutes gives 5 minutes a percent, not the 15 since the last charging level change.
        send(51, DISCHARGING);
        assertFalse(alarmPlaying());
        idle(Duration.ofMinutes(5));
        send(50, DISCHARGING);
        assertEquals("the discharge sample starts at the switch", 5, settings.getAverageDischargePercent() / 60000);
    }

    @Test
    public void bootStartsTheServiceOnlyWithAutoStart() {
        // Auto-start is on by default, so boot starts the service; once it is off, boot starts
        // nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(Duration.ZERO);
        assertEquals(SamBatteryNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        settings.setBootLoad(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(Duration.ZERO);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
