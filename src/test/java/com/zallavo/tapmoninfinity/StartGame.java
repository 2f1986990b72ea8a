package com.zallavo.tapmoninfinity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.android.vending.billing.UnpaidBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (mvn -q test -Dtest=StartGame): does the host's part under Robolectric, where the
 * Play Store answers the billing bind with its stand-in, then starts tapmoninfinity as Android
 * would and prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	/** Registers the Play Store's billing stand-in for the bind intent, as the Play Store would. */
	static UnpaidBillingService playStore() {
		Application app = RuntimeEnvironment.getApplication();
		UnpaidBillingService billing = new UnpaidBillingService(app);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
		return billing;
	}

	/** Starts tapmoninfinity as Android would, with the Play Store's stand-in in place. */
	static ActivityController<tapmoninfinity> launch() {
		playStore();
		ActivityController<tapmoninfinity> controller = Robolectric.buildActivity(tapmoninfinity.class).setup();
		idle();
		return controller;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages logged under tag, oldest first. */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		launch();
	}
}
