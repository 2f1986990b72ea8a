/*
 * Stand-in for Google Play Games services:
 * each submitted score is logged under the tag "Games"; the screen is a plain intent.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class Leaderboards {
	public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
	}

	public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
		Log.i("Games", "submitScore " + leaderboardId + " " + score);
	}
}
