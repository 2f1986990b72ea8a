/*
 * Stand-in for the Play Store's billing service: in-app billing is supported and a buy intent is
 * given for any sku, but nothing is ever paid, so nothing is owned and consuming fails with
 * "item not owned" (8). Only a test's own call to markPaid makes a purchase token consumable.
 * It signs nothing, so no purchase it could hand back passes the game's signature check.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class UnpaidBillingService extends IInAppBillingService.Stub {
	private final Context mContext;
	private final Set<String> mPaid = new HashSet<String>();

	public UnpaidBillingService(Context context) {
		mContext = context;
	}

	/** For a test's own call only: the purchase with this token was paid. */
	public synchronized void markPaid(String purchaseToken) {
		mPaid.add(purchaseToken);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent buy = new Intent("com.android.vending.billing.PURCHASE", Uri.parse("purchase:" + sku));
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, buy, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return mPaid.remove(purchaseToken) ? 0 : 8;
	}
}
