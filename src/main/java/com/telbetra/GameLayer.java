/*
 * Runs one level of a side-scrolling shooter as a cocos2d layer. The constructor derives target
 * travel times, the target quota and the boss reward from level and difficulty, builds the
 * background, counters and player, and schedules four timers. The timers spawn targets every
 * second, spawn power-ups and bosses at random intervals, and run update every frame. Touches fire
 * projectiles, and update checks projectiles and the player against the shared _targets list,
 * scores hits and switches to GameOverLayer on a win or a loss. spriteMoveFinished also switches
 * to a loss when a plain target reaches the left edge, and sprite tags (1 target, 2 projectile, 3
 * and 4 power-ups, 5 boss) decide how each sprite is handled.
 */
package com.telbetra;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

@SuppressLint({ "FloatMath", "ParserError" })
public class GameLayer extends CCColorLayer
{
	// Projectile speed in points per second; touches divide the path length by it, and power-ups
	// double it or scale it by 0.65 for the rest of the level.
	float velocity = 480;
	
	// Holds plain targets, bosses and power-ups alike, so projectiles collide with all of them;
	// tags tell them apart.
	protected ArrayList<CCSprite> _targets;
	protected ArrayList<CCSprite> _projectiles;
	protected ArrayList<CCSprite> _powerups;
	// Counts projectiles that hit at least one plain target this level; reaching total_targets
	// wins.
	protected int _projectilesDestroyed;
	protected int dificultad;
	protected int level;
	protected int score;
	// min_speed and max_speed are travel times in whole seconds, so larger values mean slower
	// targets.
	protected int min_speed;
	protected int max_speed;
	protected int total_targets;
	protected int remaining_targets;
	protected CCLabel target_count;
	protected CCLabel level_label;
	protected CCLabel current_score;
	// Shared by every boss spawned in this layer and reset when one is destroyed. Seven hits
	// shrink a boss and the eighth removes it.
	protected int boss_life = 7;
	// Points added when a boss is destroyed; set per difficulty in the constructor.
	private int boss_value;
	protected CCSprite player;
	// Height of a strip at the bottom of the screen that target spawn heights stay above.
	protected int ad_size = 50;
	
	// Wraps a new white GameLayer in a scene for the director to show; GameOverLayer calls this
	// with the next level and the carried score.
	public static CCScene scene(int level, int dificultad, int score)
	{
		CCScene scene = CCScene.node();
		
		CCColorLayer layer = new GameLayer(ccColor4B.ccc4(255, 255, 255, 255), level, dificultad, score);
		
		scene.addChild(layer);
		
		return scene;
	}
	
	// dificultad: 1 easy, 2 medium, anything else hard.
	protected GameLayer(ccColor4B color, int level, int dificultad, int score)
	{
		super(color);
		
		setIsTouchEnabled(true);
		
		this.level = level;
		this.score = score;
		
		_targets = new ArrayList<CCSprite>();
		_projectiles = new ArrayList<CCSprite>();
		_projectilesDestroyed = 0;
		this.dificultad = dificultad;
		
		/* 1 = Easy.	 2 = Medium.	3 = Hard */
		if(dificultad == 1)
		{
			// Example, level 1: easy gives 9 to 14 s and 10 targets, medium 5 to 10 s and 15, hard
			// 2 to 4 s and 20; each level shortens the times and adds 1.5 targets, truncated.
			min_speed = 10 - (1 * level);
			max_speed = 15 - (1 * level);
			total_targets = (int) (9 + (level * 1.5));
			boss_value = 100;
		}else{
			if(dificultad == 2)
				{
					min_speed = (int) (6 - (0.7 * level));
					max_speed = (int) (11 - (0.7 * level));
					total_targets = (int) (14 + (level * 1.5));
					boss_value = 250;
				}
				else
				{
					min_speed = (int) (3 - (0.3 * level));
					max_speed = (int) (5 - (0.3 * level));
					total_targets = (int) (19 + (level * 1.5));
					boss_value = 400;
				}
		}
		// Once the bounds reach zero at high levels, targets still take at least one second to
		// cross.
		min_speed = Math.max(1, min_speed);
		// Keeping max above min keeps the duration range positive, which Random.nextInt needs in
		// addTarget, addBoss and addPowerUp; on hard at level 20 both bounds end as 1 and 2.
		max_speed = Math.max(min_speed + 1, max_speed);
		
		/*------    Background    ------*/
		
		CCSprite bg = CCSprite.sprite("background.png");
		
		CGSize screen = CCDirector.sharedDirector().winSize();
		
		float alto = bg.getContentSize().height;
		float largo = bg.getContentSize().width;
		
		// Scales by the larger of the two ratios so the background covers the whole screen from
		// its bottom-left corner, cropping the overflow; a 400x300 image on an 800x480 screen gets
		// ratios 1.6 and 2 and is scaled by 2.
		float ratio1 = screen.height / alto;
		float ratio2 = screen.width / largo;
		
		if ( ratio1 > ratio2 )
			ratio2 = ratio1;
		
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		bg.setScale(ratio2);
		
		addChild(bg);
		
		/*------ Loading the labels for the counters ------*/
		
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		
		// The target counter sits at the top right, the level at the top left and the score at the
		// bottom left, each centred two thirds of its own size in from its corner.
		target_count = CCLabel.makeLabel(CCDirector.sharedDirector().getActivity().getString(R.string.target_alias) + ": 0" + "/" + total_targets, "DroidSans", 32);
		target_count.setColor(ccColor3B.ccBLACK);
		target_count.setPosition(CGPoint.ccp(winSize.width - (target_count.getContentSize().width/1.5f), winSize.height - (target_count.getContentSize().height/1.5f)));
		addChild(target_count);
		
		level_label = CCLabel.makeLabel("Level: " + level, "DroidSans", 32);
		level_label.setColor(ccColor3B.ccBLACK);
		level_label.setPosition(CGPoint.ccp(level_label.getContentSize().width/1.5f, winSize.height - (level_label.getContentSize().height/1.5f)));
		addChild(level_label);
		
		current_score = CCLabel.makeLabel("Score: " + (score), "DroidSans", 32);
		current_score.setColor(ccColor3B.ccWHITE);
		current_score.setPosition(CGPoint.ccp(current_score.getContentSize().width/1.5f, current_score.getContentSize().height/1.5f));
		addChild(current_score);
		
		/*------ Player ------*/
		
		CCSprite player = CCSprite.sprite("Player.png");
		// The player sits half off the left edge at mid-height and never moves; projectiles start
		// from its right edge.
		player.setPosition(CGPoint.ccp(0, winSize.height/2));
		addChild(player);
		this.player = player;
		
		/*------ Timers ------*/
		
		schedule("gameLogic", 1);
		
		// The power-up and boss intervals are drawn once per layer, each from 5 to 14 seconds, and
		// then repeat at that fixed interval.
		Random rand = new Random();
		schedule("createPowerUps", (rand.nextInt(10) + 5));
		schedule("createBoss", (rand.nextInt(10) + 5));
		
		// With no interval given, update runs every frame.
		schedule("update");
		
	} //---- End of constructor function.
	
	/**
	 * This method is used to add a target sprite in the background every second.
	 *  @param dt
	 */
	
	public void gameLogic(float dt)
	{
		addTarget();
	}
	
	/**
	 * This method is used to add a powerup sprite in the background.
	 *  @param dt
	 */
	
	public void createPowerUps(float dt)
	{
		addPowerUp();
	}
	
	/**
	 * This method is used to add the boss sprite in the background.
	 *  @param dt
	 */
	
	public void createBoss(float dt)
	{
		addBoss();
	}
	
	/**
	 * This method is used to add different types of targets in the background.
	 */
	@SuppressLint("ParserError")
	protected void addTarget() 
	{
		Random rand = new Random();
		
		CCSprite target = null;
		
		// Values 0, 1 and 3 pick target1, target2 and target3; 2 falls to the else and picks
		// target4, so each image has one chance in four.
		int rand_imagen = (int)(Math.random() * (4));
			
		if(rand_imagen == 0)
			target = CCSprite.sprite("target1.png");
		else if(rand_imagen == 1)
			target = CCSprite.sprite("target2.png");
		else if(rand_imagen == 3)
			target = CCSprite.sprite("target3.png");
		else
			target = CCSprite.sprite("target4.png");
		
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		
		int minY;
		int maxY;
		int rangeY;
		int actualY;
		
		// Spawn heights keep the whole sprite on screen and above the ad_size strip;
		// nextInt(rangeY) yields minY up to maxY - 1, so the screen must be taller than the sprite
		// plus the strip.
		minY = (int) ((target.getContentSize().height/2) + ad_size);
		maxY = (int) (winSize.height - target.getContentSize().height/2);
		rangeY = maxY - minY;
		actualY = (rand.nextInt(rangeY) + minY);
		
		// The target starts just past the right edge and moves at constant speed to just past the
		// left edge, keeping its height.
		target.setPosition(CGPoint.ccp(winSize.width + (target.getContentSize().width/2), actualY));
		
		addChild(target);
		
		target.setTag(1); // 1 Refers to being a target.
		_targets.add(target);
		
		int minDuration = min_speed;
		int maxDuration = max_speed;
		int rangeDuration = maxDuration - minDuration;
		// The duration is a whole number of seconds from min_speed to max_speed - 1; easy level 1
		// gives 9 to 13.
		int actualDuration = (rand.nextInt(rangeDuration) + minDuration);
				
		CCMoveTo actionMove = CCMoveTo.action(actualDuration, CGPoint.ccp(-target.getContentSize().width/2, actualY));
		// When the move ends, spriteMoveFinished receives the sprite; for a plain target this
		// means it got past and the level is lost.
		CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		
		target.runAction(actions);
	}
	
	/**
	 * This method is used to add the boss sprite in the background.
	 */
	protected void addBoss() {
		
		Random rand = new Random();
		CCSprite target = CCSprite.sprite("boss.png");
		
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		
		int minY = (int) ((target.getContentSize().height/2) + ad_size);
		int maxY = (int) (winSize.height - target.getContentSize().height/2);
		int rangeY = maxY - minY;
		int actualY = (rand.nextInt(rangeY) + minY);
		
		target.setPosition(CGPoint.ccp(winSize.width + (target.getContentSize().width/2), actualY));
		
		addChild(target);
		
		target.setTag(5); // 5 Refers to being a boss target.
		_targets.add(target);
		
		// Bosses take twice as long as targets to cross; easy level 1 gives 18 to 27 seconds.
		int minDuration = min_speed * 2;
		int maxDuration = max_speed * 2;
		int rangeDuration = maxDuration - minDuration;
		int actualDuration = (rand.nextInt(rangeDuration) + minDuration);
		
		CCMoveTo actionMove = CCMoveTo.action(actualDuration, CGPoint.ccp(-target.getContentSize().width/2, actualY));
		CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
		
		target.runAction(actions); 
	}
	
	/**
	 * This method is used to add the powerups to the game.
	 */
	@SuppressLint("ParserError")
	protected void addPowerUp() 
	{
		Random rand = new Random();
		
		CCSprite target = null;
		
		int rand_imagen = (int)(Math.random() * (4));
			
		// 0 and 3 give an up power-up (tag 3), and 1 and 2 give a down one (tag 4), so each kind
		// is equally likely; in update, tag 3 doubles projectile velocity and tag 4 multiplies it
		// by 0.65.
		if(rand_imagen == 0)
		{
			target = CCSprite.sprite("up.png");
			target.setTag(3); // 3 Refers to being an UPWARDS powerup.
		}
		else if(rand_imagen == 1)
		{
			target = CCSprite.sprite("down.png");
			target.setTag(4); // 4 Refers to being a DOWNWARDS powerup.
		}
		else if(rand_imagen == 3)
		{
			target = CCSprite.sprite("up.png");
			target.setTag(3); // 3 Refers to being an UPWARDS powerup.
		}
		else
		{
			target = CCSprite.sprite("down.png");
			target.setTag(4); // 4 Refers to being a DOWNWARDS powerup.
		}
		
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		
		int minX;
		int maxX;
		int rangeX;
		int actualX;
		
		minX = (int) (((target.getContentSize().width/2)));
		maxX = (int) (winSize.width - target.getContentSize().width/2);
		rangeX = maxX - minX;
		actualX = (rand.nextInt(rangeX) + minX);
		
		// Power-ups start just above the top edge at a random X and fall to the bottom, taking as long
		// as a target takes to cross.
		target.setPosition(CGPoint.ccp(actualX, winSize.height + (target.getContentSize().height/2)));
		
		addChild(target);
		
		// Stored in _targets so the projectile collision loop in update also picks up power-ups.
		_targets.add(target);
		
		int actualDuration = (rand.nextInt(max_speed - min_speed) + min_speed);
		CCMoveTo actionMove = CCMoveTo.action(actualDuration, CGPoint.ccp(actualX, -target.getContentSize().height/2));
		CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		target.runAction(CCSequence.actions(actionMove, actionMoveDone));
	}
	
	/**
	 * This callback is used to erase different objects in the background.
	 * 
	 * @param sender
	 */
		public void spriteMoveFinished(Object sender) 
		{
		// The sprite is removed from the layer first, then from the list that matches its tag.
		CCSprite sprite = (CCSprite) sender;
		removeChild(sprite, true);
				
			if (sprite.getTag() == 1) // This is an enemy target.
			{
				_targets.remove(sprite);
				// A plain target that crosses the screen loses the level; level 0 is passed so
				// GameOverLayer restarts at level 1 with the score reset.
				_projectilesDestroyed = 0;
				CCDirector.sharedDirector().replaceScene(GameOverLayer.scene("Lose", 0, dificultad, score));
			}
			else if (sprite.getTag() == 2) // This is a projectile.
			{
				_projectiles.remove(sprite);
			} 
			else // This is a boss or a powerup.
			{
				// Bosses and power-ups that leave the screen carry no penalty.
				_targets.remove(sprite);
			}
		}
	
	/**
	 * This method detects each touch in the screen.
	 * 
	 * @param event
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// convertToGL flips the touch point from top-left origin into the bottom-left coordinates
		// used by the layer.
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		
		/*---------------------------*/
		
		CCSprite projectile = CCSprite.sprite("Projectile.png");
		projectile.setPosition(CGPoint.ccp(player.getContentSize().width/2, winSize.height/2));

		int offX = (int) (location.x - projectile.getPosition().x);
		int offY = (int) (location.y - projectile.getPosition().y);
		
		// Only touches to the right of the start point fire; others are ignored but still consumed
		// by returning true.
		if (offX > 0)
		{
			addChild(projectile);
			projectile.setTag(2); // 2 Refers to being a projectile.
			_projectiles.add(projectile);
			
			// The projectile flies to just past the right edge, and realY scales the touch slope
			// by realX and adds the start height. Example: start (20, 240), touch (420, 340),
			// screen 800 wide, projectile 20 wide: ratio 0.25, realX 810, realY 442.
			int realX = (int) ((winSize.width + (projectile.getContentSize().width/2)));
			float ratio = (float) offY / offX;
			int realY = (int) ((realX * ratio) + projectile.getPosition().y);
			CGPoint realDest = CGPoint.ccp(realX, realY);
			
			int offRealX = (int) (realX - projectile.getPosition().x);
			int offRealY = (int) (realY - projectile.getPosition().y);
			float length = (float)Math.sqrt((offRealX * offRealX) + (offRealY * offRealY));
			// This keeps the speed at velocity points per second whatever the aim; a 960-point
			// path at 480 takes 2 seconds.
			float realMoveDuration = length / velocity;
			projectile.runAction
			(
				CCSequence.actions
				(
					CCMoveTo.action(realMoveDuration, realDest),
					CCCallFuncN.action(this, "spriteMoveFinished")
				)
			);
		}
		return true;
	}
	
	/**
	 * This method takes care of the overall collision detection and floating object visualization.
	 *  @param dt
	 */
	
	public void update(float dt) 
	{
		// Hits are gathered into separate lists and removed afterwards, because removing from
		// _targets or _projectiles while iterating them would throw
		// ConcurrentModificationException.
		ArrayList<CCSprite> projectilesToDelete = new ArrayList<CCSprite>();
		boolean win_screen = false;
		ArrayList<CCSprite> projectilesScored = new ArrayList<CCSprite>();
		
		for (CCSprite projectile : _projectiles) 
		{
			// Rectangles are built from the centre position and the content size, which ignores
			// scale, so a shrunken boss keeps its original hit box.
			CGRect projectileRect = CGRect.make(projectile.getPosition().x - (projectile.getContentSize().width/2), projectile.getPosition().y - (projectile.getContentSize().height/2), projectile.getContentSize().width, projectile.getContentSize().height);
			
			ArrayList<CCSprite> targetsToDelete = new ArrayList<CCSprite>();
			
			for (CCSprite target : _targets) 
			{
				CGRect targetRect = CGRect.make(target.getPosition().x - (target.getContentSize().width/2), target.getPosition().y - (target.getContentSize().height/2), target.getContentSize().width, target.getContentSize().height);
				
				if (intersects(projectileRect, targetRect))
					targetsToDelete.add(target);
			}
			
			// Every target the projectile overlaps is handled: plain targets mark the projectile
			// as scored, power-ups change velocity, and everything except a boss with life left is
			// removed.
			for (CCSprite target : targetsToDelete) 
			{
				
				/*----------	This is a single destroyable sprite.	----------*/
				
				if(target.getTag() == 1)
						projectilesScored.add(projectile);
				
				/*---------- 	This is a powerup.	----------*/
				
				else if(target.getTag() == 3)
					velocity *= 2;
				
				else if(target.getTag() == 4)
					velocity *= 0.65;
				
				if(target.getTag() == 5)
				{
					// Each hit costs the boss one life; after seven hits it has been scaled by
					// 0.95 seven times, to about 0.70 of its size.
					if(boss_life > 0)
					{
						boss_life -= 1;
						target.setScale(target.getScale()*0.95f);
					}else{
						_targets.remove(target);
						removeChild(target, true);
						boss_life = 7;
						score += boss_value;
						current_score.setString("Score: " + Integer.toString(score));
						current_score.setPosition(CGPoint.ccp(current_score.getContentSize().width/1.5f, current_score.getContentSize().height/1.5f));
					}
				}else{
					_targets.remove(target);
					removeChild(target, true);
				}
				
			}
			
			// A projectile is spent on any hit, including a power-up or a boss that survives.
			if (targetsToDelete.size() > 0)
				projectilesToDelete.add(projectile);
		}
		
		for (CCSprite projectile : projectilesToDelete) 
		{
			_projectiles.remove(projectile);
			removeChild(projectile, true);
			
			// A projectile scores once even if it destroyed several plain targets in the same
			// frame, earning 25, 50 or 100 by difficulty.
			if(projectilesScored.contains(projectile))
			{
				if(dificultad == 1)
					score += 25;
				else if(dificultad == 2)
					score += 50;
				else
					score += 100;
			
				current_score.setString("Score: " + Integer.toString(score));
				// The label is repositioned after each text change because its centre is derived
				// from its new width.
				current_score.setPosition(CGPoint.ccp(current_score.getContentSize().width/1.5f, current_score.getContentSize().height/1.5f));
				
				_projectilesDestroyed++;
				// Reaching the quota adds 500, resets the counter and triggers the win after the
				// loop.
				if (_projectilesDestroyed >= total_targets)
				{
					_projectilesDestroyed = 0;
					score += 500;
				
					current_score.setString("Score: " + Integer.toString(score));
					current_score.setPosition(CGPoint.ccp(current_score.getContentSize().width/1.5f, current_score.getContentSize().height/1.5f));
					win_screen = true;
				}
				
				// This is updated after the reset, so on a win the counter shows 0 of the total.
				target_count.setString(CCDirector.sharedDirector().getActivity().getString(R.string.target_alias) + ": " + _projectilesDestroyed + "/" + total_targets);
			}
		}
		
		if(win_screen)
		{
			for (CCSprite projectile : _projectiles) 
			{
				removeChild(projectile, true);
			}
			
			_projectiles.clear();
			try {
				// Sleeps 600 ms on the thread running update before switching to the win screen;
				// an interrupt skips the switch.
				Thread.sleep(600);
				CCDirector.sharedDirector().replaceScene(GameOverLayer.scene("Win", level, dificultad, score));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Only plain targets (tag 1) that touch the player end the game, and bosses and power-ups
		// pass through it; this check still runs in the frame where a win was triggered.
		CGRect playerRect = CGRect.make(player.getPosition().x - (player.getContentSize().width/2), player.getPosition().y - (player.getContentSize().height/2), player.getContentSize().width, player.getContentSize().height);
		
		for (CCSprite target : _targets) 
		{
			CGRect targetRect = CGRect.make(target.getPosition().x - (target.getContentSize().width/2), target.getPosition().y - (target.getContentSize().height/2), target.getContentSize().width, target.getContentSize().height);
			
			if (intersects(playerRect, targetRect) && target.getTag() == 1)
			{
				CCDirector.sharedDirector().replaceScene(GameOverLayer.scene("Lose", 0, dificultad, score));
			}
		}
	}
	
	/**
	 *	Collision Detection Algorithm
	 */
	public static boolean intersects(CGRect rect1, CGRect rect2) 
	{
		// Touching edges count as overlapping: rect1's x must lie between rect2.x - width1 and
		// rect2.x + width2, and likewise for y. Example: widths 10 and 20 with rect2 at x 100
		// accept rect1 x from 90 to 120.
		return (((rect1.origin.x >= rect2.origin.x - rect1.size.width ) &&
		(rect1.origin.x <= rect2.origin.x - rect1.size.width +
		(rect2.size.width + rect1.size.width))) &&
		((rect1.origin.y >= rect2.origin.y - rect1.size.height) &&
		(rect1.origin.y <= rect2.origin.y - rect1.size.height +
		(rect2.size.height + rect1.size.height))));
	}
	
}
