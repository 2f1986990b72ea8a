/*
 * Stand-in for Google Play Games services:
 * each unlocked id is logged under the tag "Games"; the screen is a plain intent.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public class Achievements {
	public interface UpdateAchievementResult {
	}

	public Intent getAchievementsIntent(GoogleApiClient apiClient) {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}

	public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient apiClient, String id) {
		Log.i("Games", "unlock " + id);
		return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult() {
		});
	}
}
