/*
 * Checks, with no screen, the rules that the screen and the service share. These are how
 * BatteryCalculator turns a broadcast into level, charging state and temperature, and elapsed time
 * into per-percent and remaining-time figures. On the settings side, they cover SettingsStore's
 * defaults, its spinner-position mapping, its parsing of stored flags and its five-slot averaging
 * ring, with one stored row per key. The time text falls back to "n/a".
 */
package ua.com.taltetra.battery;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ua.com.taltetra.battery.bean.SettingsBean;
import ua.com.taltetra.battery.bean.TimeInfo;
import ua.com.taltetra.battery.core.TimeFormatter;
import ua.com.taltetra.battery.db.DatabaseManager;
import ua.com.taltetra.battery.settings.BatteryCalculator;
import ua.com.taltetra.battery.settings.SettingsStore;

/** The rules the screen and the service rest on: the reading's arithmetic, the stored settings, the time text. */
@RunWith(RobolectricTestRunner.class)
public class BatteryRulesTest {

    private final BatteryCalculator calculator = new BatteryCalculator();
    private final SettingsStore settings = new SettingsStore();

    /**
     * The raw extra names level, scale, status and temperature are the values of the matching
     * BatteryManager constants.
     */
    private static Intent reading(int level, int scale, int status, int temperature) {
        return new Intent().putExtra("level", level).putExtra("scale", scale)
                .putExtra("status", status).putExtra("temperature", temperature);
    }

    @Test
    public void calculatorReadsTheBroadcast() {
        // Level 45 on a scale of 50 is 90 percent. Status 5 is full, 2 is charging and 3 is
        // discharging. A temperature of 315 tenths truncates to 31.
        Intent full = reading(45, 50, 5, 315);
        assertEquals(90, calculator.getLevel(full));
        assertTrue("full counts as charging", calculator.isCharging(full));
        assertTrue(calculator.isCharging(reading(45, 50, 2, 0)));
        assertFalse(calculator.isCharging(reading(45, 50, 3, 0)));
        assertEquals("tenths of a degree", 31, calculator.getTemperature(full));
    }

    @Test
    public void calculatorEstimatesTime() {
        // A 5-percent drop in 600000 ms gives 120000 ms per percent; with the levels swapped the
        // difference is negative, and a divisor clamped to 1 leaves 600000. Remaining time
        // multiplies that figure by 100 - 80 = 20 to full (2400000) or by 80 to empty (9600000).
        assertEquals(120000, calculator.timePerPercent(0, 600000, 50, 45));
        assertEquals("the divisor is at least 1", 600000, calculator.timePerPercent(0, 600000, 45, 50));
        assertEquals("to full", 2400000, calculator.scaledPercent(true, 80, 120000));
        assertEquals("to empty", 9600000, calculator.scaledPercent(false, 80, 120000));

        // Two percent in 1200000 ms is 600000 ms each; 48 percent left to full is 28800000 ms,
        // exactly 8 hours and 0 minutes.
        TimeInfo charging = calculator.calculateTimeInfo(true, 0, 1200000, 50, 52);
        assertEquals(600000, charging.getPer1());
        assertEquals(8, charging.getHours());
        assertEquals(0, charging.getMinutes());
        assertEquals("no estimate from a first level of 0", 0,
                calculator.calculateTimeInfo(false, 0, 600000, 0, 0).getPer1());
    }

    @Test
    public void levelIconFallsBackToTheFirst() {
        // A level gets the drawable named for it; 0, negative and over-100 levels all fall back to
        // v1.
        assertEquals(R.drawable.v57, BatteryCalculator.getLevelIcon(57));
        assertEquals(R.drawable.v1, BatteryCalculator.getLevelIcon(0));
        assertEquals(R.drawable.v1, BatteryCalculator.getLevelIcon(-1));
        assertEquals(R.drawable.v1, BatteryCalculator.getLevelIcon(101));
    }

    @Test
    public void settingsDefaults() {
        assertEquals(100, settings.getChargeLevelValue());
        assertEquals(5, settings.getDischargeLevelValue());
        assertTrue(settings.isBootLoad());
        assertTrue(settings.isNotifyView());
        assertFalse(settings.isChargeTrigger());
        assertTrue(settings.isDischargeTrigger());
        assertTrue(settings.isChargeSound() && settings.isChargeVibration());
        assertFalse(settings.isChargeRepeat() || settings.isDischargeRepeat());
        assertEquals(0, settings.getChargeType());

        // The setters take spinner positions: charge position 0 reads as 10 and discharge position
        // 85 as 90, offsets of 10 and 5 that the screen test's spinner values also show.
        settings.setChargeLevel(0);
        settings.setDischargeLevel(85);
        assertEquals(10, settings.getChargeLevelValue());
        assertEquals(90, settings.getDischargeLevelValue());
    }

    @Test
    public void onlyOneReadsTrue() {
        // Only the stored string "1" reads as on; "true" reads as off.
        settings.putString("notify_view", "true");
        assertFalse(settings.isNotifyView());
        settings.putString("notify_view", "1");
        assertTrue(settings.isNotifyView());
    }

    @Test
    public void fiveSampleRingWraps() {
        // Traced through the ring: 100 fills all five slots. Then 200 replaces one slot, giving
        // (400 + 200) / 5 = 120. Four 300s wrap round to leave 300, 200, 300, 300, 300, which is
        // 1400 / 5 = 280. Then 600 overwrites the 200, giving 1800 / 5 = 360. The charge ring is
        // separate and stays 0.
        settings.recordDischargePercent(100);
        assertEquals("the first sample fills every slot", 100, settings.getAverageDischargePercent());
        settings.recordDischargePercent(200);
        assertEquals(120, settings.getAverageDischargePercent());
        for (int i = 0; i < 4; i++) {
            settings.recordDischargePercent(300);
        }
        assertEquals(280, settings.getAverageDischargePercent());
        settings.recordDischargePercent(600);
        assertEquals("the sixth sample replaces the first slot", 360, settings.getAverageDischargePercent());
        assertEquals(0, settings.getAverageChargePercent());
    }

    @Test
    public void oneRowPerKey() {
        // Writing one key three times must update its row rather than add rows; the query counts
        // rows for that key straight through Cupboard.
        settings.setChargeType(1);
        settings.setChargeType(0);
        settings.setChargeType(1);
        assertEquals(1, cupboard().withDatabase(DatabaseManager.getInstance().getDatabase())
                .query(SettingsBean.class).withSelection("key = ?", "trigger_charge_type").list().size());
        assertEquals(1, settings.getChargeType());
    }

    @Test
    public void timeTextIsNaWithoutAnEstimate() {
        Context context = RuntimeEnvironment.getApplication();
        // Both a missing estimate and one of 0 hours 0 minutes print n/a; otherwise hours and
        // minutes print unpadded, as 2h:5m.
        assertEquals("n/a", TimeFormatter.formatTimeInfo(context, null));
        assertEquals("n/a", TimeFormatter.formatTimeInfo(context, new TimeInfo()));
        TimeInfo time = new TimeInfo();
        time.setHours(2);
        time.setMinutes(5);
        assertEquals("2h:5m", TimeFormatter.formatTimeInfo(context, time));
    }
}
