/*
 * eva signs in, and a user interaction schedules two alarms that the test fires by sending their
 * PendingIntents. The preference P10001 decides whether the first check asks by notification
 * (false) or by the alert screen (true). The steps run in order: the notification's YES
 * reschedules, then the alert's YES replaces both alarms, and firing the later alarm starts
 * LogoutReceiverActivity.
 */
package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.utils.activities.SessionAlertActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * J3: an interaction sets the session alarms; the 5-minute check asks by notification or by the
 * alert screen, YES extends the session, and the 7-minute check logs out.
 */
public class SessionTimeoutTest extends HostedTest {
    @Test
    public void idleSessionAsksThenExtendsOrLogsOut() throws Exception {
        Intent landing = host.startAndSignIn("eva", "eva123");
        QChatActivity chats = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
        host.waitForStartedActivity(chats, 1);
        AlarmManager alarmManager = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);

        // onUserInteraction is called directly, which schedules the alarms without any touch.
        chats.onUserInteraction();
        List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        // Exactly two alarms, the warning and the logout check.
        assertEquals(2, alarms.size());
        ScheduledAlarm warn = shadowOf(alarmManager).peekNextScheduledAlarm();
        // The triggers must be 120000 ms apart, give or take 1000 ms, the gap between the 5- and
        // 7-minute checks.
        assertEquals(TimeUnit.MINUTES.toMillis(2),
                Math.abs(alarms.get(0).getTriggerAtMs() - alarms.get(1).getTriggerAtMs()), 1000);

        // In the background the check asks by notification; its YES restarts both alarms later.
        AppLevelPreferencesManager.getInstance().setValue("P10001", false);
        // The alarm is fired by sending its PendingIntent by hand.
        shadowOf(alarmManager).peekNextScheduledAlarm().operation.send();
        // Idling the main looper lets the check run and post its notification.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification asked = shadowOf(notifications).getAllNotifications().get(0);
        // The first action must be titled with the utils YES string.
        assertEquals(host.app.getString(com.valmeza.android.utils.R.string.YES), asked.actions[0].title.toString());
        asked.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        ScheduledAlarm warnAgain = shadowOf(alarmManager).peekNextScheduledAlarm();
        // A new alarm object shows that YES rescheduled it.
        assertNotSame("YES did not extend the session", warn, warnAgain);
        // The new warning may not trigger earlier than the first one.
        assertTrue(warnAgain.getTriggerAtMs() >= warn.getTriggerAtMs());

        // In the foreground the check shows the alert screen, whose YES extends the session too.
        AppLevelPreferencesManager.getInstance().setValue("P10001", true);
        // The warning is fired again, this time with the app counted as in the foreground.
        shadowOf(alarmManager).peekNextScheduledAlarm().operation.send();
        Intent alert = host.waitForStartedActivity(chats, 15);
        assertEquals(SessionAlertActivity.class.getName(), alert.getComponent().getClassName());
        Robolectric.buildActivity(SessionAlertActivity.class, alert).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog must name the warning's time in the default locale, for example a trigger at
        // 14:07 appears as 02:07 PM in an English locale.
        String checkTime = new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(new Date(warnAgain.getTriggerAtMs()));
        // The texts are joined so the time can be found in any view of the dialog.
        assertTrue(String.join("|", AppHost.texts(dialog.getWindow().getDecorView())).contains(checkTime));
        List<ScheduledAlarm> before = shadowOf(alarmManager).getScheduledAlarms();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ScheduledAlarm> after = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(2, after.size());
        // Disjoint lists show that YES replaced both alarms rather than keeping one of them.
        assertTrue("YES on the alert did not extend the session", Collections.disjoint(before, after));
        // The later of the two triggers is the logout check.
        ScheduledAlarm end = after.get(0).getTriggerAtMs() > after.get(1).getTriggerAtMs() ? after.get(0) : after.get(1);

        end.operation.send();
        Intent logout = host.waitForStartedActivity(chats, 10);
        // A null intent here means the ended session did not start any activity.
        assertNotNull("the ended session did not log out", logout);
        assertEquals(LogoutReceiverActivity.class.getName(), logout.getComponent().getClassName());
    }
}
