/*
 * Stand-in for Google Play Games services' client (no account, no server): connecting signs the
 * player in, and the connection callbacks hear of it on the main thread. It never fails by itself.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient mClient = new GoogleApiClient();

		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mClient.mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}

	private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
	private final Handler mMainThread = new Handler(Looper.getMainLooper());
	private boolean mConnected;

	public void connect() {
		mConnected = true;
		mMainThread.post(new Runnable() {
			public void run() {
				for (ConnectionCallbacks callbacks : mCallbacks)
					if (mConnected)
						callbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		mConnected = false;
	}
}
