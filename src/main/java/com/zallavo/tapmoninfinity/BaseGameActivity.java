/*
 * Ties Play Games sign-in to the activity's lifecycle. The client is built in onCreate with this
 * activity as its callback target, connected in onStart and disconnected in onStop. Each outcome
 * is passed to the abstract onSignInSucceeded or onSignInFailed that subclasses implement, and is
 * logged under the FromC++ tag that the tests read.
 */
package com.zallavo.tapmoninfinity;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Play Games sign-in for the activity: one GoogleApiClient for the Games API, connected while the
 * activity is started. Its outcome comes back as onSignInSucceeded() or onSignInFailed().
 */
public abstract class BaseGameActivity extends Cocos2dxActivity
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private GoogleApiClient mGoogleApiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onStart, which connects this client.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Games.API)
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mGoogleApiClient.disconnect();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public void beginUserInitiatedSignIn() {
		Log.i("FromC++", "sign-in started");
		// Repeats the connect that onStart does. The outcome again arrives through onConnected or
		// onConnectionFailed.
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log.i("FromC++", "onSignInSucceeded");
		onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.i("FromC++", "onSignInFailed: " + result.getErrorCode());
		onSignInFailed();
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
