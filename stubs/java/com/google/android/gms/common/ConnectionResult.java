/* Stand-in for Google Play Games services: why a connection (a sign-in) failed. */
package com.google.android.gms.common;

public class ConnectionResult {
	private final int mErrorCode;

	public ConnectionResult(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
