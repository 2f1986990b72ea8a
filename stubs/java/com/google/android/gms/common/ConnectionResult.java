package com.google.android.gms.common;

/** Stand-in for Google Play Games services: why a connection (a sign-in) failed. */
public class ConnectionResult {
	private final int mErrorCode;

	public ConnectionResult(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
