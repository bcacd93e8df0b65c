/*
 * Drives the whole app the way a device would, then prints what it ends up showing. It starts the
 * service and registers its binder so the activity's bindService during setup connects to it,
 * opens BatteryActivity, and feeds readings as sticky ACTION_BATTERY_CHANGED broadcasts. Between
 * readings it advances the main looper's clock, so time-based estimates see real gaps. At the end
 * it prints the screen's texts, box and spinner states and active notifications, and saves a PNG
 * of the window. The other tests reuse startService, idle and batteryIntent in the same order:
 * service before activity, then a broadcast followed by an idle.
 */
package ua.com.taltetra.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ua.com.taltetra.battery.core.SamBatteryNotificationService;

import com.github.lzyzsd.circleprogress.DonutProgress;

/**
 * Starts the app in Robolectric, its host here, and does the host's part only: it creates the
 * service on startService and hands its binder to bindService, launches BatteryActivity, and sends
 * the battery's sticky broadcasts. Run it with the README's start command; the input comes from
 * the battery.* system properties.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryAppLauncher {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // The battery's state is there before the app starts: the first reading is a sticky
        // broadcast that reaches the service when it registers its receiver.
        String[] levels = System.getProperty("battery.levels", "50").split(",");
        // Each later reading comes this many minutes of looper time after the previous one; with
        // battery.levels "50,49" and the default 10, the service sees one percent fall over ten
        // minutes. With the default single level "50", the loop below never runs.
        long minutes = Long.getLong("battery.minutes", 10);
        System.out.println("readings: level " + String.join(", ", levels) + ", " + minutes + " min apart");
        // Only the first level is sent before startup, and it stays sticky for the receiver the
        // service registers; a part that is not an integer makes parseInt throw.
        app.sendStickyBroadcast(batteryIntent(Integer.parseInt(levels[0].trim())));

        // The service is created and its binder registered before the activity is set up, so the
        // bind the activity makes during setup is answered with this service's binder.
        startService(app);
        BatteryActivity activity = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        // Two seconds of looper time lets posted work, such as the ring's first animation, finish
        // before the next reading.
        idle(Duration.ofSeconds(2));

        for (int i = 1; i < levels.length; i++) {
            // The configured gap comes before each reading, and the short idle after it lets the
            // broadcast be delivered and the screen update.
            idle(Duration.ofMinutes(minutes));
            app.sendStickyBroadcast(batteryIntent(Integer.parseInt(levels[i].trim())));
            idle(Duration.ofSeconds(2));
        }

        printScreen(activity);
        printNotifications(app);
        System.out.println("picture: " + writePicture(activity).getAbsolutePath());
    }

    /** Android's part on startService and bindService: creates the service, hands on its binder. */
    static SamBatteryNotificationService startService(Application app) {
        Intent start = new Intent(app, SamBatteryNotificationService.class);
        // create() runs onCreate, and startCommand(0, 1) delivers one onStartCommand with no flags
        // and start id 1.
        SamBatteryNotificationService service = Robolectric
                .buildService(SamBatteryNotificationService.class, start).create().startCommand(0, 1).get();
        // Binds calls made with this intent to this very service's binder, so the activity and the
        // test work with one service object.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                start, new ComponentName(app, SamBatteryNotificationService.class), service.onBind(start));
        return service;
    }

    static void idle(Duration time) {
        // Advances the main looper's fake clock by the given time and runs every task that comes
        // due; Duration.ZERO runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static Intent batteryIntent(int level) {
        // The defaults describe an unplugged, discharging battery in good health: status 3,
        // plugged 0, temperature 250 in tenths of a degree (25.0), 4000 mV and health 2.
        return batteryIntent(level, Integer.getInteger("battery.status", 3),
                Integer.getInteger("battery.plugged", 0), Integer.getInteger("battery.temperature", 250),
                Integer.getInteger("battery.voltage", 4000), Integer.getInteger("battery.health", 2));
    }

    static Intent batteryIntent(int level, int status, int plugged, int temperature, int voltage, int health) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // The scale is fixed at 100, so the level is already a percent.
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        intent.putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
        intent.putExtra(BatteryManager.EXTRA_HEALTH, health);
        return intent;
    }

    private static void printScreen(BatteryActivity activity) {
        DonutProgress ring = (DonutProgress) activity.findViewById(R.id.donut_progress);
        System.out.println("ring: " + ring.getProgress() + "%");
        int[] texts = {R.id.status_status, R.id.status_temperature, R.id.status_voltage,
                R.id.status_health, R.id.status_plugged, R.id.timeLeftLabel, R.id.timeLeftValue};
        for (int id : texts) {
            // Each line is labelled with the view's resource entry name, so the output follows the
            // layout's ids.
            System.out.println(name(activity, id) + ": " + ((TextView) activity.findViewById(id)).getText());
        }
        int[] boxes = {R.id.set_auto_start, R.id.set_show_info, R.id.charge, R.id.charge_type_notify,
                R.id.charge_type_alert, R.id.charge_sound, R.id.charge_vibration, R.id.charge_repeat,
                R.id.discharge, R.id.discharge_type_notify, R.id.discharge_type_alert,
                R.id.discharge_sound, R.id.discharge_vibration, R.id.discharge_repeat};
        for (int id : boxes) {
            CompoundButton box = (CompoundButton) activity.findViewById(id);
            // isShown is false when the view or any ancestor is not visible, which is how a box
            // inside a collapsed section is printed as hidden.
            System.out.println(name(activity, id) + ": " + (box.isChecked() ? "on" : "off")
                    + (box.isShown() ? "" : " (hidden)") + (box.isEnabled() ? "" : " (disabled)"));
        }
        for (int id : new int[]{R.id.charge_level, R.id.discharge_level}) {
            Spinner spinner = (Spinner) activity.findViewById(id);
            System.out.println(name(activity, id) + ": " + spinner.getSelectedItem() + "%"
                    + (spinner.isShown() ? "" : " (hidden)"));
        }
    }

    private static void printNotifications(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification note = posted.getNotification();
            System.out.println("notification " + posted.getId() + ": "
                    + note.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + note.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private static File writePicture(BatteryActivity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 480x800 before drawing, so its size
        // matches the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream throws.
        File file = new File("target/battery-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String name(Context context, int id) {
        return context.getResources().getResourceEntryName(id);
    }
}
