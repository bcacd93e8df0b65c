/*
 * Runs in the background and passes battery-changed broadcasts to a BatteryMonitor built with this
 * service. The BatteryNotifier methods here show a persistent level notification and an
 * auto-cancelling warning notification, and play an alarm ringtone. onCreate must build the
 * monitor before it registers the receiver, because the receiver reads the monitor directly.
 * onClientConnected and refresh delegate to the monitor. shutdown clears the sound and both
 * notifications and then stops the service. onDestroy stops the sound and unregisters the
 * receiver.
 */
package ua.com.taltetra.battery.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat.Builder;
import android.util.Log;

import ua.com.taltetra.battery.BatteryActivity;
import ua.com.taltetra.battery.R;
import ua.com.taltetra.battery.bean.BatteryInfoBean;
import ua.com.taltetra.battery.bean.TimeInfo;
import ua.com.taltetra.battery.contract.BatteryNotifier;
import ua.com.taltetra.battery.monitor.BatteryMonitor;
import ua.com.taltetra.battery.settings.BatteryCalculator;

public class SamBatteryNotificationService extends Service implements BatteryNotifier {

    private static final String LOG_TAG = SamBatteryNotificationService.class
            .getSimpleName();

    /**
     * Each notification has its own id, so each can be replaced or cancelled without touching the
     * other. The ids also serve as PendingIntent request codes.
     */
    private static final int NOTIFICATION_ID_BATTERY = 1;

    private static final int NOTIFICATION_ID_WARN = 2;

    private final IBinder binder = new LocalBinder(this);

    /**
     * Non-null only while an alarm started by startSound is playing; stopSound resets it to null.
     */
    private Ringtone ringtone = null;

    /**
     * Created with the service, registered in onCreate and unregistered in onDestroy.
     */
    private BatteryChangedReceiver batteryReceiver = new BatteryChangedReceiver(this);

    /**
     * Package-private so BatteryChangedReceiver can reach it; it stays null until onCreate runs.
     */
    BatteryMonitor monitor;

    /**
     * The request code is the notification id, so the level and warning intents stay distinct
     * PendingIntents. FLAG_UPDATE_CURRENT refreshes an existing one with the same code instead of
     * creating another.
     */
    private PendingIntent createContentIntent(Intent intent, int notificationId) {
        return PendingIntent.getActivity(getApplicationContext(), notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Does nothing when the reading is an alert. Otherwise flags accumulates: with sound only,
     * defaults are DEFAULT_SOUND with a {0} vibration pattern; with both, they are
     * DEFAULT_SOUND|DEFAULT_VIBRATE with the one-second pattern; with neither, defaults are 0 with
     * {0}.
     */
    private void applySoundAndVibration(BatteryInfoBean batteryInfo, Builder noteBuilder) {
        if (!batteryInfo.isAlert()) {
            int flags = 0;
            if (batteryInfo.isSound()) {
                Uri sound = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                flags |= Notification.DEFAULT_SOUND;
                noteBuilder.setDefaults(flags);
                noteBuilder.setSound(sound);
            }
            if (batteryInfo.isVibration()) {
                flags |= Notification.DEFAULT_VIBRATE;
                noteBuilder.setDefaults(flags);
                // Android reads the pattern as wait 1 s, vibrate 1 s, wait 1 s.
                noteBuilder.setVibrate(new long[]{1000, 1000, 1000});
            } else {
                noteBuilder.setDefaults(flags);
                // A single zero delay with no vibrate segment, so the device does not vibrate.
                noteBuilder.setVibrate(new long[]{0});
            }
        }
    }

    private void cancelWarningNotification() {
        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mgr.cancel(NOTIFICATION_ID_WARN);
    }

    @Override
    public void hideLevelNotification() {
        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mgr.cancel(NOTIFICATION_ID_BATTERY);
    }

    @Override
    public void showLevelNotification(BatteryInfoBean batteryInfo) {
        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Builder noteBuilder = new Builder(this);
        Intent intent = new Intent(getApplicationContext(),
                BatteryActivity.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Resources resources = getResources();
        StringBuilder contentText = new StringBuilder();
        // A full battery shows the charged text instead of an estimate. Otherwise the text is the
        // charge or discharge label, a space, and the formatted time, which reads n/a when the
        // time is null or zero.
        if (batteryInfo.getLevel() == 100) {
            contentText.append(resources.getString(R.string.charged));
        } else {
            contentText.append(
                    (batteryInfo.isCharging()) ? resources.getString(R.string.time_charge)
                            : resources.getString(R.string.time_discharge)).append(
                    " ");
            TimeInfo timeInfo = batteryInfo.getTimeInfo();
            String infoTimeRepresentation = TimeFormatter.formatTimeInfo(this, timeInfo);
            contentText.append(infoTimeRepresentation);
        }
        Bitmap largeIcon = BitmapFactory
                .decodeResource(resources, R.drawable.ic_launcher);
        // The small icon follows the level. For example, level 57 gives the title "<level label>:
        // 57%".
        noteBuilder.setSmallIcon(BatteryCalculator.getLevelIcon(batteryInfo.getLevel())).setShowWhen(false)
                .setAutoCancel(false).setLargeIcon(largeIcon)
                .setContentTitle(
                        resources.getString(R.string.sett_notify_level)
                                + ": " + batteryInfo.getLevel() + "%")
                .setContentText(contentText.toString());

        noteBuilder.setContentIntent(createContentIntent(intent, NOTIFICATION_ID_BATTERY));
        Notification note = noteBuilder.build();
        // These flags are set after build so that the notification cannot be cleared by the user
        // and shows as ongoing. Calling notify again with the same id replaces it.
        note.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        mgr.notify(NOTIFICATION_ID_BATTERY, note);
    }

    @Override
    public void startSound() {
        // stopSound sets ringtone to null first, so each call builds and plays a fresh default
        // alarm ringtone.
        stopSound();
        if (ringtone == null) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            ringtone = RingtoneManager.getRingtone(this, uri);
            ringtone.play();
        }
    }

    @Override
    public void showWarningNotification(BatteryInfoBean batteryInfo) {
        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Builder noteBuilder = new Builder(this);
        Intent intent = new Intent(getApplicationContext(),
                BatteryActivity.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Resources resources = getResources();
        Bitmap largeIcon = BitmapFactory
                .decodeResource(resources, R.drawable.ic_launcher);
        // Unlike the level notification, this one uses a fixed icon and disappears when it is
        // tapped.
        noteBuilder.setSmallIcon(R.drawable.notify).setShowWhen(false).setAutoCancel(true)
                .setLargeIcon(largeIcon)
                .setContentTitle(resources.getString(R.string.app_name))
                .setContentText(resources.getString(R.string.sett_notify_level) + ": " + batteryInfo.getLevel() + "%");

        noteBuilder.setContentIntent(createContentIntent(intent, NOTIFICATION_ID_WARN));
        // Must run before build, because the defaults and patterns are read into the built
        // Notification.
        applySoundAndVibration(batteryInfo, noteBuilder);
        Notification note = noteBuilder.build();
        mgr.notify(NOTIFICATION_ID_WARN, note);
    }

    @Override
    public void stopSound() {
        if (ringtone != null) {
            ringtone.stop();
            // Clearing the field lets the next startSound create a new ringtone.
            ringtone = null;
        }
    }

    /**
     * Silences and clears everything the service shows before stopSelf, so nothing is left on
     * screen after the service stops.
     */
    public void shutdown() {
        stopSound();
        hideLevelNotification();
        cancelWarningNotification();

        stopSelf();
    }

    public void onClientConnected() {
        monitor.postUpdate();
    }

    /**
     * Shows or removes the level notification as the stored show-info setting says.
     */
    public void refresh() {
        monitor.refreshView();
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Every bind gets the same binder instance, which wraps this service.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "Creating service");
        monitor = new BatteryMonitor(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current reading as soon as it
        // is registered.
        registerReceiver(batteryReceiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(LOG_TAG, "onDestroy service");
        stopSound();
        unregisterReceiver(batteryReceiver);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(LOG_TAG, "onStartCommand");

        // START_STICKY asks the system to recreate the service after killing it. The intent, which
        // may then be null, is not used.
        return START_STICKY;

    }

}
