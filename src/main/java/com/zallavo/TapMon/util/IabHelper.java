/*
 * Drives in-app purchases through the bound billing service in a set order: startSetup binds and,
 * once connected, checks version 3 support and reports to its listener; launchPurchaseFlow asks
 * the service for a buy intent and starts it for a result; handleActivityResult turns that result
 * into a Purchase once verifyPurchase has checked its RSA signature; consumeAsync consumes a
 * purchase on a worker thread; dispose unbinds. Every billing call goes through mService, which is
 * set only when the connection comes up, so purchases and consumes depend on setup having
 * connected. One purchase flow at a time is tracked, through mRequestCode and mPurchaseListener.
 */
package com.zallavo.TapMon.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The game's client for Google Play in-app billing, API version 3: binds the billing service,
 * starts purchases, checks each purchase's signature against the game's public key and consumes
 * purchases.
 */
public class IabHelper {
	/**
	 * Non-negative codes are the billing service's own answers. The negative ones are made by this
	 * helper for failures on the client side. IabResult counts only 0 as success.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_UNKNOWN_ERROR = -1008;

	public static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * Keys of the Bundle returned by getBuyIntent and of the extras in the purchase result Intent.
	 */
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

	private static final String TAG = "IabHelper";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Context mContext;
	private final String mSignatureBase64;
	private boolean mDebugLog = false;
	/**
	 * Null until onServiceConnected runs, and null again after a disconnect or dispose.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * Together with mPurchaseListener, this is the pending purchase. Both are set just before the
	 * buy screen starts and are matched by handleActivityResult. A second launch before a result
	 * arrives replaces both.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		// Holds the application context, not the caller's activity, and binds and unbinds with
		// that same context.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	private void logDebug(String msg) {
		if (mDebugLog) Log.d(TAG, msg);
	}

	/** Binds the billing service and reports whether it supports in-app billing v3. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// Kept in a field so that dispose can unbind this same connection object.
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect, mService stays null until onServiceConnected runs again.
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				try {
					// Asks about API version 3 and in-app items. Any nonzero answer becomes the
					// result code, so the listener sees a failure.
					int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
							? "Setup successful." : "Error checking for billing v3 support.");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
				}
				logDebug("Billing setup finished: " + result);
				// Runs when the connection comes up, after startSetup has returned, and not inside
				// it.
				listener.onIabSetupFinished(result);
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// bindService returns false when no service can be bound for the intent. The listener then
		// hears code 3 at once, before startSetup returns.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/** Starts Google Play's buy screen for sku; its result must be handed to handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		logDebug("Constructing buy intent for " + sku);
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			// A refusal from the service ends the flow before any pending state is stored, so
			// handleActivityResult will not claim a later result.
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// Stored before the buy screen starts, so that the result coming back through the
			// activity can be matched by its request code.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The request code given here comes back with the activity result; no fill-in extras
			// or flag changes are passed.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (SendIntentException e) {
			// Clearing the listener keeps handleActivityResult from claiming a result for a flow
			// that never started.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Reads the result of the purchase flow started with requestCode. Returns false for any other
	 * request. A purchase is reported as a success only when its signature verifies.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false and leaves the result to the caller when the code differs or no flow is
		// pending. mRequestCode starts at 0, so a code of 0 with no pending listener is refused
		// too.
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before any reporting, so each flow's result is handed out once. A repeat of the
		// same result then returns false.
		mPurchaseListener = null;
		IabResult result;
		Purchase purchase = null;
		// Checks run in this order and the first match decides: null data (-1002), cancel (-1005),
		// a bad result or response code, missing data or signature (-1008), failed signature
		// (-1003), unparsable JSON (-1002).
		if (data == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
		} else if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else {
			// A missing RESPONSE_CODE extra counts as OK, so success then depends on resultCode
			// and the signed data alone.
			int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
			String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
			String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
			// Example: RESULT_OK with RESPONSE_CODE 7 reports 7. RESULT_FIRST_USER with
			// RESPONSE_CODE 0 reports -1006.
			if (resultCode != Activity.RESULT_OK || responseCode != BILLING_RESPONSE_RESULT_OK) {
				result = new IabResult(responseCode != BILLING_RESPONSE_RESULT_OK ? responseCode
						: IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Problem purchasing item.");
			} else if (purchaseData == null || dataSignature == null) {
				result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
			} else if (!verifyPurchase(purchaseData, dataSignature)) {
				result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed");
			} else {
				try {
					// JSON that verifies but does not parse is reported as -1002 with a null
					// purchase.
					purchase = new Purchase(purchaseData, dataSignature);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
				}
			}
		}
		logDebug("Purchase finished: " + result);
		// The listener runs on the caller's thread. It gets a null purchase on every failure.
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/** SHA1withRSA over the purchase data, against the base64 X.509 key given to the constructor. */
	private boolean verifyPurchase(String signedData, String signature) {
		try {
			// The key is decoded from base64 and parsed as an X.509 public key on every call;
			// nothing is cached between calls.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			// String.getBytes() encodes with the platform default charset, and these are the bytes
			// the signature is checked against.
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Log.e(TAG, "Signature verification failed: " + e);
			return false;
		}
	}

	/** Consumes the purchase off the main thread; the listener hears of it on the main thread. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		// Bound to the main looper whatever thread calls this, so the listener always runs on the
		// main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				IabResult result;
				try {
					// The blocking service call runs on a new thread, one per consume. The token
					// comes from the purchase JSON.
					int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
					result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
							? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
				}
				// Copied into a final local so that the posted Runnable can capture it.
				final IabResult consumeResult = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchase, consumeResult);
					}
				});
			}
		}).start();
	}

	/** Unbinds the billing service. */
	public void dispose() {
		// Unbinds only if setup ran. Nulling the connection makes a second dispose do nothing, and
		// clearing mPurchaseListener makes any later handleActivityResult return false.
		if (mServiceConn != null) mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}
}
