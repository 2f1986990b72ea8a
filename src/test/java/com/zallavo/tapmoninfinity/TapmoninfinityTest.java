/*
 * Tests tapmoninfinity's lifecycle and static entry points after StartGame.launch. It covers the
 * GL view, billing setup and sign-in at start, unbinding on destroy, the locale code sent to the
 * game, sharing, opening another app or its store page, opening a link, and the reminder alarm,
 * notification and toast. Results come from Robolectric shadows or from log tags. idle() runs
 * after each static call to finish queued main-thread work.
 */
package com.zallavo.tapmoninfinity;

import static com.zallavo.tapmoninfinity.StartGame.idle;
import static com.zallavo.tapmoninfinity.StartGame.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TapmoninfinityTest {
	private ActivityController<tapmoninfinity> controller;
	private tapmoninfinity activity;
	private NotificationManager notifications;

	@Before
	public void start() {
		controller = StartGame.launch();
		activity = controller.get();
		notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void startShowsTheGlViewSetsUpBillingSignsInAndUnbindsOnDestroy() {
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// Written through IabHelper.logDebug, so this passes only with debug logging on and a
		// setup answer of 0.
		assertTrue(logs("IabHelper").contains("Billing setup finished: IabResult: Setup successful. (response: 0)"));
		assertTrue(logs("FromC++").contains("onSignInSucceeded"));
		controller.destroy();
		// Destroy must unbind the activity's billing connection, and two unbound connections are
		// expected in all.
		assertTrue(shadowOf(activity.getApplication()).getUnboundServiceConnections().contains(activity.mServiceConn));
		assertEquals(2, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void localiTellsTheGameKoreanJapaneseOrOther() {
		// Example: ko_KR gives local(0), ja_JP gives local(1), en_US gives local(2). Korean with
		// no country also gives local(2), so both language and country must match.
		String[][] cases = {{"ko", "KR", "local(0)"}, {"ja", "JP", "local(1)"}, {"en", "US", "local(2)"}, {"ko", "", "local(2)"}};
		for (String[] c : cases) {
			Locale.setDefault(new Locale(c[0], c[1]));
			// Cleared so that get(0) is this call's own message.
			ShadowLog.clear();
			tapmoninfinity.locali(7);
			idle();
			assertEquals(c[0] + c[1], c[2], logs("cocos2dcpp").get(0));
		}
	}

	@Test
	public void shareSendsTheTextAndTheImage() throws Exception {
		// Writes a three-byte image-0.png into the files directory for share to attach.
		Files.write(new File(activity.getFilesDir(), "image-0.png").toPath(), new byte[] {1, 2, 3});
		tapmoninfinity.share("my tapmon");
		idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals("my tapmon", send.getStringExtra(Intent.EXTRA_TEXT));
		// The receiving app must get read access to the content URI, and reading it back must
		// return the same three bytes.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", image.getScheme());
		assertArrayEquals(new byte[] {1, 2, 3}, activity.getContentResolver().openInputStream(image).readAllBytes());
	}

	@Test
	public void checkStartsAnInstalledAppOrOpensItsStorePage() {
		ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registers a launcher activity for com.example.other so that its package counts as
		// installed.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(other);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(other, launcher);
		tapmoninfinity.check("com.example.other");
		idle();
		assertEquals(other, shadowOf(activity).getNextStartedActivity().getComponent());
		// A package with no launcher activity must open its market details page instead.
		tapmoninfinity.check("com.example.absent");
		idle();
		assertEquals("market://details?id=com.example.absent", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void openURLViewsTheLink() {
		tapmoninfinity.openURL("https://example.com/tapmon");
		idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/tapmon", view.getDataString());
	}

	@Test
	public void notiaSetsOneAlarmWhoseReceiverPostsTheReminder() throws Exception {
		// English text is expected below, so the default locale is fixed first.
		Locale.setDefault(Locale.US);
		// Taken before notia so the trigger time can be checked against now plus the delay.
		long now = System.currentTimeMillis();
		tapmoninfinity.notia(3600);
		idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// 3600 seconds become 3,600,000 ms. The 2000 ms tolerance covers time spent inside the
		// test.
		assertEquals(now + 3600 * 1000, alarm.getTriggerAtMs(), 2000);
		// Sending the alarm's PendingIntent by hand delivers it to the receiver as the alarm
		// firing would.
		alarm.operation.send();
		idle();
		// The reminder is posted with notification id 0.
		Notification reminder = shadowOf(notifications).getNotification(0);
		assertEquals("TapMonBattle", reminder.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("A new egg just got respawned!", reminder.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.icon, reminder.icon);
		assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// Tapping the reminder must open tapmoninfinity.
		assertEquals(tapmoninfinity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("A new egg just got respawned!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reminderSpeaksKoreanAndJapanese() {
		String[][] cases = {{"ko", "KR", "탭몬배틀", "새로운 알이 준비되었어요! 지금 바로 탭몬을 구해주세요!"},
				{"ja", "JP", "ディテール", "新しい卵が用意されました!今すぐタップモンを救ってください!"}};
		for (String[] c : cases) {
			Locale.setDefault(new Locale(c[0], c[1]));
			// Calls the receiver directly, with no alarm. Title and text follow the default locale
			// at the time of receiving.
			new AlramReceiver().onReceive(activity, new Intent());
			Notification reminder = shadowOf(notifications).getNotification(0);
			assertEquals(c[2], reminder.extras.getString(Notification.EXTRA_TITLE));
			assertEquals(c[3], reminder.extras.getString(Notification.EXTRA_TEXT));
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void notidelClearsShownReminders() {
		new AlramReceiver().onReceive(activity, new Intent());
		// One reminder is shown before notidel and none after it.
		assertEquals(1, shadowOf(notifications).size());
		tapmoninfinity.notidel();
		idle();
		assertEquals(0, shadowOf(notifications).size());
	}
}
