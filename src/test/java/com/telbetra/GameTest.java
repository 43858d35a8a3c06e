/*
 * Drives the game through its real entry path with Robolectric: start() presses a difficulty
 * button, continues past the popup and launches GameActivity from the recorded intent, after which
 * tests read and prod the running GameLayer directly. Time moves only when a test idles the main
 * looper, which runs the stub director's frame loop, so every wait is a chosen number of
 * milliseconds. Shots are fired by tapping the GL view, with aim() working out where to tap.
 */
package com.telbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The land qualifier makes the display wider than tall, and the stub director's winSize comes from
 * those display metrics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GameTest {
	/**
	 * Indexed by difficulty minus one: easy 1, medium 2, hard 3, as the first test asserts.
	 */
	private static final int[] BUTTONS = { R.id.buttoneasy, R.id.buttonmedium, R.id.buttonhard };
	private final CCDirector director = CCDirector.sharedDirector();
	private GameActivity activity;

	@Test
	public void levelStartsWithCountersByDifficulty() {
		int[] totals = { 10, 15, 20 };
		for (int i = 0; i < 3; i++) {
			GameLayer layer = start(BUTTONS[i]);
			assertEquals(i + 1, layer.dificultad);
			assertEquals(1, layer.level);
			assertEquals(totals[i], layer.total_targets);
			assertLabel("Targets: 0/" + totals[i], layer.target_count);
			assertLabel("Level: 1", layer.level_label);
			assertLabel("Score: 0", layer.current_score);
		}

		// Past easy level 10 the bounds fall to zero and below; targets still take a second.
		director.replaceScene(GameLayer.scene(15, 1, 0));
		GameLayer high = (GameLayer) layer();
		// After 1.1 s the first target exists; half a second later it must still be on screen,
		// with the game not yet lost.
		idle(1100);
		CCSprite target = high._targets.get(0);
		idle(500);
		assertSame(high, layer());
		assertTrue(target.getPosition().x > 0);
	}

	@Test
	public void targetsComeEverySecondAndOnlyTapsRightOfPlayerFire() {
		GameLayer layer = start(R.id.buttoneasy);
		idle(900);
		assertTrue(layer._targets.isEmpty());
		idle(2200);
		assertEquals(3, layer._targets.size());
		CCSprite first = layer._targets.get(0);
		float x = first.getPosition().x;
		idle(500);
		assertTrue(first.getPosition().x < x);

		// x 10 lies left of where shots start, so it fires nothing, while x 300 fires one; aim()
		// keeps its taps right of that start for the same reason.
		tap(10, 100);
		assertTrue(layer._projectiles.isEmpty());
		tap(300, 100);
		assertEquals(1, layer._projectiles.size());
	}

	@Test
	public void hitRemovesTargetAndScoresByDifficulty() {
		int[] points = { 25, 50, 100 };
		for (int i = 0; i < 3; i++) {
			GameLayer layer = start(BUTTONS[i]);
			// Wait for the first target, tap where a shot meets it, then give the shot up to 150
			// frames to land.
			idle(1100);
			CCSprite target = layer._targets.get(0);
			tap(aim(layer, target));
			idleUntilGone(layer, target);
			assertFalse(layer.getChildren().contains(target));
			assertEquals(points[i], layer.score);
			// _projectilesDestroyed counts plain targets shot down: 1 here, while killing a boss
			// leaves it at 0.
			assertEquals(1, layer._projectilesDestroyed);
			assertLabel("Score: " + points[i], layer.current_score);
		}
	}

	@Test
	public void powerUpHitChangesProjectileSpeed() {
		GameLayer layer = start(R.id.buttoneasy);
		layer.createPowerUps(0);
		CCSprite powerUp = layer._targets.get(0);
		CGSize size = director.winSize();
		float x = powerUp.getPosition().x;
		assertEquals(size.height + 15, powerUp.getPosition().y, 0);
		assertTrue(x >= 15 && x < size.width - 15);
		idle(1000);
		assertTrue(powerUp.getPosition().y < size.height);
		assertEquals(x, powerUp.getPosition().x, 0);
		hit(layer, powerUp);
		assertFalse(layer._targets.contains(powerUp));
		// The tag tells which power-up fell: tag 3 must set velocity to 960, any other to 312.
		assertEquals(powerUp.getTag() == 3 ? 960 : 312, layer.velocity, 0.01);
		// Targets in the way may take shots and pay; the power-up pays nothing.
		assertEquals(25 * layer._projectilesDestroyed, layer.score);
	}

	@Test
	public void bossTakesItsHitsThenPaysItsValue() {
		GameLayer layer = start(R.id.buttoneasy);
		layer.createBoss(0);
		CCSprite boss = layer._targets.get(0);
		float[] point = aim(layer, boss);
		for (int i = 0; i < 8; i++)
			tap(point);
		idleUntilGone(layer, boss);
		// Eight hits kill it: the first seven each scale it by 0.95, down to 0.95^7 ≈ 0.698, and
		// the eighth removes it without shrinking it further.
		assertEquals(Math.pow(0.95, 7), boss.getScale(), 0.001);
		assertEquals(100, layer.score);
		assertEquals(0, layer._projectilesDestroyed);

		// The next boss has all its life again and survives a hit.
		layer.createBoss(0);
		CCSprite next = layer._targets.get(layer._targets.size() - 1);
		// hit() stops once the scale leaves 1, so exactly one hit lands here.
		hit(layer, next);
		assertTrue(layer._targets.contains(next));
		assertEquals(0.95, next.getScale(), 0.001);
	}

	@Test
	public void allTargetsHitWinsAndContinueKeepsScore() {
		GameLayer layer = start(R.id.buttoneasy);
		// A boss may stand in the way and take the shots; killing it pays its 100 too.
		Set<CCSprite> bosses = new HashSet<CCSprite>();
		// Up to 3000 frames of 16 ms, 48 s: each frame records every boss (tag 5) on screen and,
		// when no shot is in flight, fires at the first plain target (tag 1), until the scene's
		// layer is no longer this game.
		for (int frames = 0; layer() == layer && frames < 3000; frames++) {
			for (CCSprite target : layer._targets)
				if (target.getTag() == 5)
					bosses.add(target);
			if (layer._projectiles.isEmpty())
				for (CCSprite target : layer._targets)
					if (target.getTag() == 1) {
						tap(aim(layer, target));
						break;
					}
			idle(16);
		}
		int bossesSeen = bosses.size();
		bosses.retainAll(layer._targets);
		GameOverLayer win = (GameOverLayer) layer();
		// messageReceived and score are static on GameOverLayer; assertSame passes only if the
		// game stores the interned "Win" literal itself.
		assertSame("Win", GameOverLayer.messageReceived);
		// Ten easy targets at 25, a 500 win bonus and 100 per boss killed: with one boss shot
		// down, 250 + 500 + 100 = 850.
		int score = 10 * 25 + 500 + 100 * (bossesSeen - bosses.size());
		assertEquals(score, GameOverLayer.score);
		assertNull(win.buttonRestart);

		tap(235, 160);
		GameLayer next = (GameLayer) layer();
		assertEquals(2, next.level);
		assertEquals(score, next.score);
		assertEquals(12, next.total_targets);
	}

	@Test
	public void lossBelowHighScoreShowsBoth() {
		GameLayer layer = start(R.id.buttonmedium);
		// A stored 1000 that a level-1 loss cannot reach: the lose screen then shows two labels
		// and the store keeps 1000.
		scores().edit().putInt("highscore", 1000).commit();
		GameOverLayer lost = loseFrom(layer);
		assertEquals(2, labels(lost));
		assertEquals(1000, scores().getInt("highscore", 0));
	}

	@Test
	public void lossAboveHighScoreIsSavedAndRestartBeginsAgain() {
		GameLayer layer = start(R.id.buttonmedium);
		idle(1100);
		CCSprite target = layer._targets.get(0);
		tap(aim(layer, target));
		idleUntilGone(layer, target);
		GameOverLayer lost = loseFrom(layer);
		assertEquals(1, labels(lost));
		assertEquals(50, scores().getInt("highscore", 0));

		// A tap at 235, 200 must leave the lose screen up; 235, 160 restarts.
		tap(235, 200);
		assertSame(lost, layer());
		tap(235, 160);
		GameLayer again = (GameLayer) layer();
		assertEquals(1, again.level);
		assertEquals(0, again.score);
		assertEquals(2, again.dificultad);
	}

	/** Waits, firing nothing, until a target crosses the screen and the lose screen shows. */
	private GameOverLayer loseFrom(GameLayer layer) {
		for (int frames = 0; layer() == layer && frames < 2000; frames++)
			idle(16);
		GameOverLayer lost = (GameOverLayer) layer();
		assertSame("Lose", GameOverLayer.messageReceived);
		assertNotNull(lost.buttonRestart);
		return lost;
	}

	private GameLayer start(int button) {
		// The user's path: the button opens a popup, its continue button asks for GameActivity,
		// and since Robolectric only records that intent, the activity is built here from it.
		LevelSelection selection = Robolectric.setupActivity(LevelSelection.class);
		selection.findViewById(button).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ButtonContinueNoAdd).performClick();
		Intent intent = shadowOf(selection).getNextStartedActivity();
		activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		return (GameLayer) layer();
	}

	private SharedPreferences scores() {
		return activity.getSharedPreferences("scores", 0);
	}

	private static int labels(CCNode layer) {
		int labels = 0;
		for (CCNode child : layer.getChildren())
			if (child instanceof CCLabel)
				labels++;
		return labels;
	}

	/** The point on screen to tap so that a projectile fired now meets the target: its velocity
	 * is measured over six frames, then the meeting time is found by iteration. The tap stays
	 * right of the projectile's start, so that it fires. */
	private float[] aim(GameLayer layer, CCSprite target) {
		CGPoint from = target.getPosition();
		idle(96);
		CGPoint now = target.getPosition();
		float speedX = (now.x - from.x) / 0.096f, speedY = (now.y - from.y) / 0.096f;
		float height = director.winSize().height;
		float fromX = layer.player.getContentSize().width / 2, fromY = height / 2;
		float time = 0;
		for (int i = 0; i < 20; i++)
			time = (float) Math.hypot(now.x + speedX * time - fromX, now.y + speedY * time - fromY) / layer.velocity;
		// x is kept at least 1 right of the start; y is turned back into view coordinates,
		// measured down from the top.
		return new float[] { Math.max(now.x + speedX * time, fromX + 1), height - (now.y + speedY * time) };
	}

	/** Fires at the target, one projectile at a time, until one meets it. */
	private void hit(GameLayer layer, CCSprite target) {
		// Gives up after 600 frames, 9.6 s; a boss counts as hit once it shrinks.
		for (int frames = 0; layer._targets.contains(target) && target.getScale() == 1 && frames < 600; frames++) {
			if (layer._projectiles.isEmpty())
				tap(aim(layer, target));
			idle(16);
		}
	}

	private void tap(float... point) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point[0], point[1], 0));
	}

	private void idleUntilGone(GameLayer layer, CCSprite target) {
		for (int frames = 0; layer._targets.contains(target) && frames < 150; frames++)
			idle(16);
		assertFalse(layer._targets.contains(target));
	}

	private static void idle(long millis) {
		// Robolectric's paused looper advances its clock and SystemClock together, so the frames
		// run in this span see matching dt values.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private CCNode layer() {
		return director.getRunningScene().getChildren().get(0);
	}

	private static void assertLabel(String text, CCLabel label) {
		// Labels are compared by width only: the expected text is measured by the same stub with
		// the same font and size.
		assertEquals(CCLabel.makeLabel(text, "DroidSans", 32).getContentSize().width, label.getContentSize().width, 0);
	}
}
