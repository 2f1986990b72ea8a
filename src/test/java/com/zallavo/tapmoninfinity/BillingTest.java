/*
 * Tests tapmoninfinity's purchase path against UnpaidBillingService. A paid purchase handed to the
 * activity's purchase listener is consumed and granted. A cancelled flow, or a result whose
 * signature fails, grants nothing and leaves the token unconsumed. The cocos2dcpp log shows what
 * the game is told, and the FromC++ log shows purchase errors.
 */
package com.zallavo.tapmoninfinity;

import static com.zallavo.tapmoninfinity.StartGame.idle;
import static com.zallavo.tapmoninfinity.StartGame.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.UnpaidBillingService;
import com.zallavo.TapMon.util.IabResult;
import com.zallavo.TapMon.util.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private UnpaidBillingService billing;
	private tapmoninfinity activity;

	@Before
	public void start() {
		// Calls playStore directly instead of launch so that the test keeps the service and can
		// mark tokens as paid.
		billing = StartGame.playStore();
		activity = Robolectric.buildActivity(tapmoninfinity.class).setup().get();
		idle();
	}

	/**
	 * Example: egg(2) has productId com.zallavo.tapmoninfinity.egg2 and purchaseToken token-2.
	 */
	private static String egg(int n) {
		return "{\"orderId\":\"GPA." + n + "\",\"productId\":\"com.zallavo.tapmoninfinity.egg" + n
				+ "\",\"purchaseToken\":\"token-" + n + "\"}";
	}

	/** Lets the consume thread finish and its result reach the main thread. */
	private static void settle() throws InterruptedException {
		// Polls at most 50 times at 20 ms, about one second, running main-thread work each time,
		// because the consume result is posted to the main looper.
		for (int i = 0; i < 50 && logs("cocos2dcpp").isEmpty(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	@Test
	public void paidEggBehindTheSignatureCheckIsConsumedAndGranted() throws Exception {
		billing.markPaid("token-2");
		// Calls the listener directly, so no signature check runs. Because of markPaid, consuming
		// token-2 answers 0.
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(egg(2), "signed"));
		settle();
		assertEquals("[completeInapp(2)]", logs("cocos2dcpp").toString());
	}

	@Test
	public void buyIntentForEgg3ThenCancelledOrUnverifiedResultsAreRefused() throws Exception {
		billing.markPaid("token-3");
		Intent unverified = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", egg(3))
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVkIGJ5IG5vYm9keQ==");
		Object[][] results = {{Activity.RESULT_CANCELED, new Intent(), "User canceled. (response: -1005)"},
				{Activity.RESULT_OK, unverified, "Signature verification failed (response: -1003)"}};
		for (Object[] result : results) {
			tapmoninfinity.inapp(3);
			idle();
			ShadowActivity.IntentSenderRequest buy = shadowOf(activity).getLastIntentSenderRequest();
			assertEquals(10001, buy.requestCode);
			// getBuyIntent builds the intent's data as "purchase:" plus the sku, so this shows
			// egg3 was the item requested.
			assertEquals("purchase:com.zallavo.tapmoninfinity.egg3", shadowOf(((RoboIntentSender) buy.intentSender).getPendingIntent()).getSavedIntent().getDataString());
			activity.onActivityResult(10001, (Integer) result[0], (Intent) result[1]);
			assertTrue(logs("FromC++").contains("Error Purchasing: IabResult: " + result[2]));
		}
		// Waits as for a consume, so an empty cocos2dcpp log means neither result granted
		// anything.
		settle();
		assertTrue(logs("cocos2dcpp").isEmpty());
		// Returns 0 only because token-3 is still marked paid, which shows neither refused result
		// consumed it.
		assertEquals(0, billing.consumePurchase(3, "", "token-3"));
		// The helper cleared its pending listener after the last result, so the same result is no
		// longer claimed.
		assertFalse(activity.mHelper.handleActivityResult(10001, Activity.RESULT_OK, unverified));
	}
}
