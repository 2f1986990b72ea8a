/*
 * Bridges a Cocos2d-x game running in native code to Android services: Google Play billing for
 * four consumable egg items, Google Play Games leaderboards and achievements, sharing, app
 * launching, URLs, locale detection and timed notifications. Static entry points store any
 * argument in a static field and post an integer code to the static Handler, so the work runs
 * later on the main thread where onCreate built that Handler. handleMessage dispatches on that
 * code, and results flow back into native code through completeInapp and local. The Handler,
 * IabHelper and billing service binding are all created in onCreate, and a post made before it
 * runs finds Handler still null.
 */
package com.zallavo.tapmoninfinity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.zallavo.TapMon.util.IabHelper;
import com.zallavo.TapMon.util.IabResult;
import com.zallavo.TapMon.util.Purchase;

import java.io.File;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * getApiClient, beginUserInitiatedSignIn and the two sign-in callbacks at the end come from
 * BaseGameActivity, which also receives every activity result that mHelper does not claim.
 */
public class tapmoninfinity extends BaseGameActivity {
	private static final String DIALOG_ERROR = "dialog_error";
	private boolean mResolvingError = false;
	/**
	 * Written only by onSignInSucceeded and onSignInFailed; messages 8 to 12 read it so that game
	 * services calls are made only while signed in.
	 */
	private boolean m_signinCheck = false;
	
	// Leaderboard scores
	private static int m_ResultScore1 = 0;
	private static int m_ResultScore2 = 0;
	private static int m_ResultScore3 = 0;
	private static int m_ResultScore4 = 0;
	private static int m_ResultScore5 = 0;
	private static int m_ResultScore6 = 0;
	private static int m_ResultScore7 = 0;
	private static int m_ResultScore8 = 0;
	private static int m_ResultScore9 = 0;
	
	// Achievement counters
	private static int m_AchievementNum1 = 0;
	private static int m_AchievementNum2 = 0;
	
	/**
	 * Hand-off slots: a static entry point writes one, then posts a code whose handler reads it
	 * later. A second call before the first message is handled overwrites the slot, so both
	 * messages then use the newer string.
	 */
	private static String m_ShareString = null;
	private static String m_CheckString = null;

	
	private GoogleApiClient mGoogleApiClient;
	
	// In-app billing
	IabHelper mHelper;
	IInAppBillingService mService;
	/**
	 * Created in onCreate on the main thread, so every posted message is handled there; it stays
	 * null until onCreate runs.
	 */
	public static Handler Handler;
	String m_PremiumUpgradePrice = null;
	String m_GasPrice = null;
	
	// Notifications
	private AlarmManager mManager;
	private GregorianCalendar mCalendar;
	private NotificationManager mNotification;
	
	static int currentInAppID;
	static String[] inAppIDs;
	public static native void setupgod(int value);
	/**
	 * Resolved from the native library loaded by the static block; called with 1 to 4 once an egg
	 * purchase has been consumed.
	 */
	public static native void completeInapp(int value);
	public static native void failedInapp();
	
	/**
	 * Set to the activity from the latest onCreate; openURL_a starts its view intent through it.
	 */
	private static Activity webActivity = null;
	private static String m_SnsString = null;
	private static String m_OpenURLString = null;
	
	/**
	 * Receives the locale code chosen by Localization: 0, 1 or 2.
	 */
	public static native void local(int value);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("FromC++", "onCreate");
		webActivity = this;
		// Binds the billing service; mServiceConn stores the binder in mService once connected,
		// and onDestroy unbinds it.
		Intent serviceIntent =
			    new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
			
			// compute your public key and store it in base64EncodedPublicKey
			String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAygqQwsOPsWeti+bGbU1A4v3AbJKMN61LJk8fgaWg9rWUiC4tSVaCQDAsZR2bZ8e06SUHA5Qpnlwqfngh9dopLlge72N+J6541Q6aDS3r5X+iJafIzLqDNw4udN1F1A8w8zIwX3hRUfyJJh2R1ZOIkCWFelFQe+tHgfBYbNPI+vaEXNeXVSUpYw0w/gdKa3IP+krxJozxvsdsQj4qUEdmNgzkDXvUL6t7bTnAMw1NKFdFMwTDwOEdppYbs5duJumoOwg0KjCNHJFLLJUHMZDxKdr7JVM0J/qpP20NpZKMZD3qCZbxpolIdczxbg57kDsRbNe0mq73L/1UK1YqefY/iwIDAQAB";
			
			// Create the helper, passing it our context and the public key to verify signatures with
			
			mHelper = new IabHelper(this, base64EncodedPublicKey);
						
			// enable debug logging (for a production application, you should set this to false).
			
			mHelper.enableDebugLogging(true);
			
			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			// Setup runs asynchronously and a failed setup is only logged, with nothing reported
			// to native code. The null check covers onDestroy having cleared mHelper before this
			// callback arrives.
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
				// Oh noes, there was a problem.
				Log.i("FromC++","mhelper\uad6c\ub9e4\uc624\ub958 "); 
				}
			   // Have we been disposed of in the meantime? If so, quit.
			   if (mHelper == null) return;
				}
			});
			
			
			// Message codes: 1 to 4 buy an egg, 5 shares, 6 opens or installs an app, 7 reports
			// the locale, 8 and 9 show leaderboards or achievements, 10 submits scores, 11 and 12
			// unlock achievements from arg1, 21 clears notifications and 22 opens a URL. Code 0
			// does nothing, and any other code becomes a notification delay.
			Handler = new Handler() {
				public void handleMessage(Message msg) {
					Log.i("FromC++", "handleMessage" + msg.what);
					if(msg.what == 0)
					{
						
					}
					else if(msg.what ==1)
					{
						Buy("com.zallavo.tapmoninfinity.egg1");
					}
					else if(msg.what ==2)
					{
						Buy("com.zallavo.tapmoninfinity.egg2");
					}
					else if(msg.what ==3)
					{
						Buy("com.zallavo.tapmoninfinity.egg3");
					}
					else if(msg.what ==4)
					{
						Buy("com.zallavo.tapmoninfinity.egg4");
					}
					else if(msg.what ==5)
					{
						twitter();	
					}
					else if(msg.what ==6)
					{
						InstallApp();	
					}
					else if(msg.what ==7)
					{
						Localization();	
					}					
					else if(msg.what ==8)
					{
						Log.i("FromC++", "\ub9ac\ub354\ubcf4\ub4dc\ucf5c");
						// When signed out the screen is not shown; sign-in starts instead, and
						// code 8 has to be sent again after it succeeds. Request code 1111 comes
						// back through onActivityResult.
						if( m_signinCheck ){
							startActivityForResult(
									Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 1111); 
						}
						else{
							beginUserInitiatedSignIn();
						}
					}
					else if(msg.what ==9)
					{
						Log.i("FromC++", "\uc5b4\uce58\ud504\ubcf4\ub4dc\ucf5c");
						// Same gate as code 8, with request code 2222 for the achievements screen.
						if( m_signinCheck ){
							startActivityForResult(
								Games.Achievements.getAchievementsIntent(getApiClient()), 2222);
						}
						else{
							beginUserInitiatedSignIn();
						}
					}
					else if(msg.what ==10)
					{
						// Nothing is queued while signed out: the scores stay in the static fields
						// and go out only on a later code 10 sent after sign-in has succeeded.
						if( m_signinCheck ){
							Games.Leaderboards.submitScore(getApiClient(), "CgkI5JaU99UIEAIQAQ", m_ResultScore1);
							Games.Leaderboards.submitScore(getApiClient(), "CgkI5JaU99UIEAIQAg", m_ResultScore2);
							Games.Leaderboards.submitScore(getApiClient(), "CgkI5JaU99UIEAIQAw", m_ResultScore3);
							Games.Leaderboards.submitScore(getApiClient(), "CgkI5JaU99UIEAIQBA", m_ResultScore4);
							Games.Leaderboards.submitScore(getApiClient(), "CgkI5JaU99UIEAIQBQ", m_ResultScore5);
							Games.Leaderboards.submitScore(getApiClient(), "CgkI5JaU99UIEAIQBg", m_ResultScore6);
							Games.Leaderboards.submitScore(getApiClient(), "CgkI5JaU99UIEAIQBw", m_ResultScore7);
							Games.Leaderboards.submitScore(getApiClient(), "CgkI5JaU99UIEAIQFg", m_ResultScore8);
							Games.Leaderboards.submitScore(getApiClient(), "CgkI5JaU99UIEAIQFw", m_ResultScore9);
						}
					}
					else if(msg.what ==11)
					{
						// The value sent with the message; the static may have changed since.
						int m_AchievementNum1 = msg.arg1;
						if( m_signinCheck ){
							// Each exact value maps to its own achievement ID; any other value,
							// such as 20, unlocks nothing. The result callback is empty, so the
							// outcome of an unlock is not checked or retried.
							if ( m_AchievementNum1 == 5 ){
								Games.Achievements
								.unlockImmediate(getApiClient(),
										"CgkI5JaU99UIEAIQCA")
										.setResultCallback(
												new ResultCallback<Achievements.UpdateAchievementResult>() {
													@Override
													public void onResult(
															Achievements.UpdateAchievementResult result) {
													}
												});
							}
							else if ( m_AchievementNum1 == 10 ){
								Games.Achievements
								.unlockImmediate(getApiClient(),
										"CgkI5JaU99UIEAIQCQ")
										.setResultCallback(
												new ResultCallback<Achievements.UpdateAchievementResult>() {
													@Override
													public void onResult(
															Achievements.UpdateAchievementResult result) {
													}
												});
							}
							else if ( m_AchievementNum1 == 30 ){
								Games.Achievements
								.unlockImmediate(getApiClient(),
										"CgkI5JaU99UIEAIQCg")
										.setResultCallback(
												new ResultCallback<Achievements.UpdateAchievementResult>() {
													@Override
													public void onResult(
															Achievements.UpdateAchievementResult result) {
													}
												});
							}
							else if ( m_AchievementNum1 == 50 ){
								Games.Achievements
								.unlockImmediate(getApiClient(),
										"CgkI5JaU99UIEAIQCw")
										.setResultCallback(
												new ResultCallback<Achievements.UpdateAchievementResult>() {
													@Override
													public void onResult(
															Achievements.UpdateAchievementResult result) {
													}
												});
							}
							else if ( m_AchievementNum1 == 100 ){
								Games.Achievements
								.unlockImmediate(getApiClient(),
										"CgkI5JaU99UIEAIQDA")
										.setResultCallback(
												new ResultCallback<Achievements.UpdateAchievementResult>() {
													@Override
													public void onResult(
															Achievements.UpdateAchievementResult result) {
													}
												});
							}
							else if ( m_AchievementNum1 == 130 ){
								Games.Achievements
								.unlockImmediate(getApiClient(),
										"CgkI5JaU99UIEAIQDQ")
										.setResultCallback(
												new ResultCallback<Achievements.UpdateAchievementResult>() {
													@Override
													public void onResult(
															Achievements.UpdateAchievementResult result) {
													}
												});
							}
						}
					}
					else if(msg.what ==12)
					{
						// The value sent with the message; the static may have changed since.
						int m_AchievementNum2 = msg.arg1;
						if( m_signinCheck ){
							// Same scheme for the second counter, with thresholds from 10 up to
							// 1000.
							if ( m_AchievementNum2 == 10 ){
								Games.Achievements
								.unlockImmediate(getApiClient(),
										"CgkI5JaU99UIEAIQDg")
										.setResultCallback(
												new ResultCallback<Achievements.UpdateAchievementResult>() {
													@Override
													public void onResult(
															Achievements.UpdateAchievementResult result) {
													}
												});
							}
							else if ( m_AchievementNum2 == 30 ){
								Games.Achievements
								.unlockImmediate(getApiClient(),
										"CgkI5JaU99UIEAIQDw")
										.setResultCallback(
												new ResultCallback<Achievements.UpdateAchievementResult>() {
													@Override
													public void onResult(
															Achievements.UpdateAchievementResult result) {
													}
												});
							}
							else if ( m_AchievementNum2 == 50 ){
								Games.Achievements
								.unlockImmediate(getApiClient(),
										"CgkI5JaU99UIEAIQEA")
										.setResultCallback(
												new ResultCallback<Achievements.UpdateAchievementResult>() {
													@Override
													public void onResult(
															Achievements.UpdateAchievementResult result) {
													}
												});
							}
							else if ( m_AchievementNum2 == 100 ){
								Games.Achievements
								.unlockImmediate(getApiClient(),
										"CgkI5JaU99UIEAIQEQ")
										.setResultCallback(
												new ResultCallback<Achievements.UpdateAchievementResult>() {
													@Override
													public void onResult(
															Achievements.UpdateAchievementResult result) {
													}
												});
							}
							else if ( m_AchievementNum2 == 300 ){
								Games.Achievements
								.unlockImmediate(getApiClient(),
										"CgkI5JaU99UIEAIQEg")
										.setResultCallback(
												new ResultCallback<Achievements.UpdateAchievementResult>() {
													@Override
													public void onResult(
															Achievements.UpdateAchievementResult result) {
													}
												});
							}
							else if ( m_AchievementNum2 == 500 ){
								Games.Achievements
								.unlockImmediate(getApiClient(),
										"CgkI5JaU99UIEAIQEw")
										.setResultCallback(
												new ResultCallback<Achievements.UpdateAchievementResult>() {
													@Override
													public void onResult(
															Achievements.UpdateAchievementResult result) {
													}
												});
							}
							else if ( m_AchievementNum2 == 1000 ){
								Games.Achievements
								.unlockImmediate(getApiClient(),
										"CgkI5JaU99UIEAIQFA")
										.setResultCallback(
												new ResultCallback<Achievements.UpdateAchievementResult>() {
													@Override
													public void onResult(
															Achievements.UpdateAchievementResult result) {
													}
												});
							}
						}
					}
		
					else if(msg.what == 21){
						notification_Delete();
					}
					else if(msg.what == 22){
						openURL_a();
					}
					else {
						// Any other code is a notification delay in seconds
						notification_Setting(msg.what);
					}
				}
			
			};
			
	}
	
	/**
	 * Request code 10001 ties the purchase screen to this flow; its result arrives in
	 * onActivityResult, passes through mHelper.handleActivityResult and ends in
	 * mPurchaseFinishedListener.
	 */
	public void Buy(String id_item)
	{
		Log.i("FromC++", "OrderId" + id_item);
		mHelper.launchPurchaseFlow(this, id_item,
		   10001, mPurchaseFinishedListener);
	}
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener 
	   = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase info) 
		{
		  // Returning here means a failed purchase is neither consumed nor rewarded, and
		  // failedInapp is not called. After a success, a SKU other than the four eggs falls
		  // through every branch below and is likewise left unconsumed.
		  if (result.isFailure()) 
		  {
			 Log.i("FromC++", "Error Purchasing: " + result);
		     // Handle error
			 return;    
		  }      
		  else if  (result.isSuccess())
		  {
			 Log.i("FromC++", "OrderId" + info.getOrderId());
			 Log.i("FromC++", "Sku" + info.getSku());
			 Log.i("FromC++", "purchaseData" + info.getOriginalJson());
			 Log.i("FromC++", "signature" + info.getSignature());
			 
		  }
		  
		  // Eggs are consumables; the reward is granted once consumption finishes
		  if(info.getSku().equals("com.zallavo.tapmoninfinity.egg1"))
		  {
			 mHelper.consumeAsync(info, mConsumeFinishedListener);
		  }
		  
		  else if(info.getSku().equals("com.zallavo.tapmoninfinity.egg2"))
		  {
			 mHelper.consumeAsync(info, mConsumeFinishedListener);
		  }
		  else if(info.getSku().equals("com.zallavo.tapmoninfinity.egg3"))
		  {
			 mHelper.consumeAsync(info, mConsumeFinishedListener);
		  }
		 else if(info.getSku().equals("com.zallavo.tapmoninfinity.egg4"))
		  {
			 mHelper.consumeAsync(info, mConsumeFinishedListener);			 
		  }
		  
		}
	};
	
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener 
	   = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
		   Log.i("FromC++", "Consumption finished. Purchase: " + purchase 
					+ ", result: " + result);        
		 // Only a successful consume reaches native code, with the egg number taken from the SKU,
		 // so egg2 gives completeInapp(2). A failed consume grants nothing here.
		 if (result.isSuccess()) 
		   { 
			  if(purchase.getSku().equals("com.zallavo.tapmoninfinity.egg1"))
			  {
				  
				 completeInapp(1);
			  }
			  
			  else if(purchase.getSku().equals("com.zallavo.tapmoninfinity.egg2"))
			  {
				 completeInapp(2);
			  }
			  else if(purchase.getSku().equals("com.zallavo.tapmoninfinity.egg3"))
			  {
				 completeInapp(3);
			  }
			 else if(purchase.getSku().equals("com.zallavo.tapmoninfinity.egg4"))
			  {
			  
				 completeInapp(4);
			  }                
			  	  
		   }    
			    
		}
	};


	private static final int REQUEST_RESOLVE_ERROR = 1001;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
		
		Log.i("FromC++", "requestCode : " +requestCode);
		Log.i("FromC++", "resultCode : " +resultCode);
		Log.i("FromC++", "Data : " +data);
	    // Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) 
		{
			Log.i("FromC++", "\uc5ec\uae34\uc778\uc571\uc544\ub2c8\ub77c\uac8c\uc784\uc13c\ud130\ub2c8\uae50 \ubcf4\ub0b8");
		    // not handled, so handle it ourselves (here's where you'd
		  // perform any handling of activity results not related to in-app
		    // billing...
	    	super.onActivityResult(requestCode, resultCode, data);
		}
	
	}

	/**
	 * Stores the caption and posts code 5; twitter then sends it together with the saved image.
	 */
	public static void share(String text)
	{
		m_ShareString = text;
		Handler.sendEmptyMessage(5);
		
	}
	/**
	 * The image goes as image/png through the FileProvider, whose content URI the chosen app is
	 * granted to read.
	 */
	public void twitter(){
   	  // This path must lie under a location the FileProvider declares for this authority, or
   	  // getUriForFile throws IllegalArgumentException. The receiving app reads the file, so it has
   	  // to be written before code 5 is handled.
   	  String url = getFilesDir().getAbsolutePath() + "/image-0.png";
 	  Intent share = new Intent(Intent.ACTION_SEND);
      final File media = new File(url);
      MimeTypeMap map = MimeTypeMap.getSingleton();
      String ext = MimeTypeMap.getFileExtensionFromUrl(url);
      String type = map.getMimeTypeFromExtension(ext);
      share.setType(type);
      share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.zallavo.tapmoninfinity.fileprovider", media));
      share.putExtra(Intent.EXTRA_TEXT, m_ShareString);

      share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // The chooser lists the apps that accept this send intent and lets the user pick one.
      Intent newSendIntent = Intent.createChooser(share, "Select");
      startActivity(newSendIntent);
	}
	
	/**
	 * Codes 1 to 4 buy egg1 to egg4; any other value runs whatever branch handleMessage has for
	 * it.
	 */
	public static void inapp(int itemID)
	{
		Log.i("FromC++", "inapp:" + itemID);
		Handler.sendEmptyMessage(itemID);
	}
	
	/**
	 * The delay travels as the message code itself, so the two ranges overlap: notia(60) sets an
	 * alarm one minute out, but a delay of 0 to 12, 21 or 22 runs that command instead, so
	 * notia(5) opens the share sheet.
	 */
	public static void notia(int seconds)
	{
		Handler.sendEmptyMessage(seconds);
	}
	
	public void notification_Setting(int seconds){
		
		mNotification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		mManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		mCalendar = new GregorianCalendar();
		mNotification.cancelAll();
		// seconds * 1000 is int arithmetic and wraps for delays above 2,147,483 seconds before it
		// is widened. Example: 3600 gives an alarm one hour from now. cancelAll first removes any
		// notification already shown.
		mManager.set(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis()
                + (seconds * 1000),
                pendingIntent());
	}
	
	/**
	 * The same explicit intent, request code 0 and flags give an equal PendingIntent on every
	 * call, so AlarmManager.set replaces any earlier alarm rather than adding a second one.
	 * AlramReceiver gets the broadcast when it fires.
	 */
	private PendingIntent pendingIntent() {
        Intent intent = new Intent(this , AlramReceiver.class);
        return PendingIntent.getBroadcast(this, 0, intent, 0);
    }
	
	/**
	 * Removes notifications already shown; the alarm set by notification_Setting stays scheduled
	 * and can still fire.
	 */
	public static void notidel(){
		Handler.sendEmptyMessage(21);
	}
	public void notification_Delete(){
		
		mNotification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotification.cancelAll();
		
	}
	
	/**
	 * Stores the package name and posts code 6; InstallApp reads it on the main thread.
	 */
	public static void check(String packageName){
	    
	    m_CheckString = packageName;
	    Handler.sendEmptyMessage(6);
	    
	}
	
	/**
	 * Starts the app that check() named, or opens its store page when it is not installed.
	 */
	public void InstallApp(){
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity, and then the store page intent is used instead.
		Intent i = getPackageManager().getLaunchIntentForPackage(m_CheckString);
		if (i == null)
			i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + m_CheckString));
		startActivity(i);
	}
	
	/**
	 * Stores the URL and posts code 22; openURL_a parses it and starts an ACTION_VIEW intent.
	 */
	public static void openURL(String url){
		Log.i("FromC++", "openURL:" + url);
	    m_OpenURLString = url;
	    Handler.sendEmptyMessage(22);
	}
	public void openURL_a(){
		Log.i("FromC++", "openURL_a:" + m_OpenURLString);
		Intent i = new Intent(Intent.ACTION_VIEW);
	    i.setData(Uri.parse(m_OpenURLString));
	    	   
	    // Started through webActivity, the activity from the latest onCreate, which is this same
	    // activity unless a newer instance has been created.
	    webActivity.startActivity(i);
		   
	}
	
	/**
	 * Codes 8 and 9 show the leaderboard and achievement screens; other values are dispatched like
	 * any other code.
	 */
	public static void leaderboard(int itemID)
	{
		Log.i("FromC++", "leaderboard");
		Handler.sendEmptyMessage(itemID);
	}
	
	/**
	 * All nine values are written before code 10 is posted, so the handler submits one consistent
	 * set. Each value goes to its own fixed leaderboard ID, Score1 to the first and Score9 to the
	 * last.
	 */
	public static void Set_LeaderBoardScore(int Score1 ,int Score2, int Score3,int Score4,int Score5,int Score6,int Score7, int Score8,
			int Score9)
	{
		m_ResultScore1 = Score1;
		m_ResultScore2 = Score2;
		m_ResultScore3 = Score3;
		m_ResultScore4 = Score4;
		m_ResultScore5 = Score5;
		m_ResultScore6 = Score6;
		m_ResultScore7 = Score7;
		m_ResultScore8 = Score8;
		m_ResultScore9 = Score9;
		
		Handler.sendEmptyMessage(10);
		
	}
	/**
	 * Posts the code unchanged, so 9 shows the achievements screen. Codes 11 and 12 sent this way
	 * carry arg1 0, which matches no threshold and unlocks nothing.
	 */
	public static void achievements(int itemID)
	{
		Handler.sendEmptyMessage(itemID);
	}
	
	/**
	 * A message is posted only when a value hits a threshold exactly. Going from 4 to 6 unlocks
	 * nothing. The message carries the value that hit the threshold, so a later call does not
	 * change which achievement it unlocks.
	 */
	public static void Set_AchivementUnlock(int cscore, int hscore){	
		
		
			m_AchievementNum1 = cscore;
			m_AchievementNum2 = hscore;
			
			if ( m_AchievementNum1 == 5 ||  m_AchievementNum1 == 10 ||  m_AchievementNum1 == 30 ||  m_AchievementNum1 == 50 ||  m_AchievementNum1 == 100 ||  m_AchievementNum1 == 130 )
				Handler.sendMessage(Handler.obtainMessage(11, m_AchievementNum1, 0));
			// The two checks are independent, so one call can post two messages: cscore 10 and
			// hscore 10 post code 11 and code 12 and unlock two different achievements.
			if ( m_AchievementNum2 == 10 ||  m_AchievementNum2 == 30 ||  m_AchievementNum2 == 50 ||  m_AchievementNum2 == 100 ||  m_AchievementNum2 == 300 || m_AchievementNum2 == 500 || m_AchievementNum2 == 1000  )
				Handler.sendMessage(Handler.obtainMessage(12, m_AchievementNum2, 0));
			
		
	}
	
	/**
	 * Code 7 runs Localization, which answers through local().
	 */
	public static void locali(int itemID){
		Log.i("FromC++", "local");
		Handler.sendEmptyMessage(itemID);
	}
	public void Localization(){
		Log.i("FromC++", "Localization");
		// This locale is only logged; the decision below uses the device default.
		Locale locale = new Locale("KOREAN");

         
         Log.i("FromC++", locale.getLanguage());
         Log.i("FromC++", Locale.getDefault().toString());
        
         // The match is exact on language and region: ja_JP gives 1, while ja alone, ko_KP or
         // en_US give 2.
         String langu = Locale.getDefault().toString();

       // 0 = Korean, 1 = Japanese, 2 = everything else
       if(langu.equals("ko_KR"))  {
   	     Log.i("FromC++","\ud55c\uad6d");
         local(0);
       }
       
       else if(langu.equals("ja_JP"))  {
      	     Log.i("FromC++","\uc77c\ubcf8");
       	    local(1);
          }
        else  {
       	Log.i("FromC++","\ubbf8\uad6d\uadf8\uc678");
       	local(2);
         	
         }	
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// mService is non-null only after onServiceConnected and before onServiceDisconnected, and
		// unbindService runs only in that case.
		if (mService != null) {
			unbindService(mServiceConn);
		}
		if (mHelper != null)
			mHelper.dispose();
		// Clearing mHelper makes the setup listener return early if it finishes after the activity
		// is destroyed.
		mHelper = null;
	}
	
	
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}
	};
	
	static
	{
		// Loads the native library when the class is loaded, before any native method such as
		// local or completeInapp can be called.
		System.loadLibrary("cocos2dcpp");
	}
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	 	// tapmoninfinity should create stencil buffer
	 	    glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
	 	    
	 	   
	 	return glSurfaceView;
	} 
	

	@Override
	public void onSignInFailed() {
		// While false, messages 8 and 9 start sign-in instead of opening their screens, and
		// messages 10 to 12 do nothing.
		m_signinCheck = false;
	}


	@Override
	public void onSignInSucceeded() {
		// Enables the game services branches of messages 8 to 12; scores held in the static fields
		// are not resent on sign-in until another code 10 arrives.
		m_signinCheck = true;
	}

}
