/*
 * Tests tapmoninfinity's static Play Games calls after a launch has signed the player in. The
 * leaderboards and achievements screens must start with request codes 1111 and 2222. Scores and
 * achievement unlocks must reach the Games log in the order given. After a failed connection,
 * nothing may be sent, and asking for leaderboards must start a sign-in instead of a screen.
 */
package com.zallavo.tapmoninfinity;

import static com.zallavo.tapmoninfinity.StartGame.idle;
import static com.zallavo.tapmoninfinity.StartGame.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.common.ConnectionResult;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
	private tapmoninfinity activity;

	@Before
	public void start() {
		activity = StartGame.launch().get();
	}

	@Test
	public void leaderboardShowsTheLeaderboardsScreen() {
		tapmoninfinity.leaderboard(8);
		idle();
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1111, screen.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", screen.intent.getAction());
	}

	@Test
	public void achievementsShowsTheAchievementsScreen() {
		tapmoninfinity.achievements(9);
		idle();
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2222, screen.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", screen.intent.getAction());
	}

	@Test
	public void scoresReachTheirLeaderboards() {
		// Nine scores, each expected at its own leaderboard in argument order.
		tapmoninfinity.Set_LeaderBoardScore(1, 2, 3, 4, 5, 6, 7, 8, 9);
		idle();
		assertEquals(Arrays.asList("submitScore CgkI5JaU99UIEAIQAQ 1", "submitScore CgkI5JaU99UIEAIQAg 2",
				"submitScore CgkI5JaU99UIEAIQAw 3", "submitScore CgkI5JaU99UIEAIQBA 4", "submitScore CgkI5JaU99UIEAIQBQ 5",
				"submitScore CgkI5JaU99UIEAIQBg 6", "submitScore CgkI5JaU99UIEAIQBw 7", "submitScore CgkI5JaU99UIEAIQFg 8",
				"submitScore CgkI5JaU99UIEAIQFw 9"), logs("Games"));
	}

	@Test
	public void thresholdsUnlockTheirAchievements() {
		// Values 5 and 10 each meet a threshold, so exactly two unlocks are expected.
		tapmoninfinity.Set_AchivementUnlock(5, 10);
		idle();
		assertEquals(Arrays.asList("unlock CgkI5JaU99UIEAIQCA", "unlock CgkI5JaU99UIEAIQDg"), logs("Games"));
	}

	@Test
	public void betweenThresholdsOrSignedOutNothingReachesTheService() {
		// 6 and 11 should unlock nothing. This is checked together with the signed-out calls below
		// through the single empty-log assertion.
		tapmoninfinity.Set_AchivementUnlock(6, 11);
		idle();
		// Error code 4 puts the activity in the signed-out state, so the calls after it are
		// expected to be dropped.
		activity.onConnectionFailed(new ConnectionResult(4));
		tapmoninfinity.Set_LeaderBoardScore(1, 2, 3, 4, 5, 6, 7, 8, 9);
		tapmoninfinity.Set_AchivementUnlock(5, 10);
		idle();
		assertTrue(logs("Games").isEmpty());
		tapmoninfinity.leaderboard(8);
		idle();
		// While signed out, leaderboard(8) must start no screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// beginUserInitiatedSignIn writes this message, which shows that leaderboard asked for a
		// sign-in instead.
		assertTrue(logs("FromC++").contains("sign-in started"));
	}
}
