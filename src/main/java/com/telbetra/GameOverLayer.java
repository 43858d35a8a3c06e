/*
 * Shows the end-of-level screen: a win background with a continue button, or a loss background
 * with a restart button, the score and the stored high score. scene stores its arguments in static
 * fields before it builds the layer, and the constructor, gameOverDone and touch handling all read
 * them, so scene must be the entry point. Tapping the button starts a new GameLayer through
 * gameOverDone.
 */
package com.telbetra;

import android.content.SharedPreferences;
import android.view.MotionEvent;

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

public class GameOverLayer extends CCColorLayer {

	protected CCSprite buttonMenu;
	protected CCSprite buttonNext;
	protected CCSprite buttonRestart;
	/**
	 * These are static so the values set in scene outlive the call and reach the instance methods;
	 * each new scene overwrites them.
	 */
	protected static int level;
	protected static int dificultad;
	protected static String messageReceived;
	protected static int score;
	
	public static CCScene scene(String message, int level_previous, int dificultad_game, int score_game)
	{
		level = level_previous;
		dificultad = dificultad_game;
		messageReceived = message;
		score = score_game;
		
		CCScene scene = CCScene.node();
		
		CCColorLayer layer = new GameOverLayer(ccColor4B.ccc4(255, 255, 255, 255), message);
		
		scene.addChild(layer);
		
		return scene;
	}
	
	protected GameOverLayer(ccColor4B color, String message)
	{
		super(color);
		
		CCSprite bg = null;
		
		// Only the message "Win" selects the win background and the continue button; any other
		// message gets the loss view.
		if(message == "Win")
			bg = CCSprite.sprite("win.png");
		else
			bg = CCSprite.sprite("lost.png");
		  
		CGSize screen = CCDirector.sharedDirector().winSize();
		
		float alto = bg.getContentSize().height;
		float largo = bg.getContentSize().width;
		
		float ratio1 = screen.height / alto;
		float ratio2 = screen.width / largo;
		
		// As in GameLayer, scaling by the larger ratio makes the background cover the screen.
		if ( ratio1 > ratio2 )
			ratio2 = ratio1;
		
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		bg.setScale(ratio2);
		
		addChild(bg);
		
		setIsTouchEnabled(true);
		
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		
		// The high score persists in private preferences named "scores", and 0 is read when none
		// has been stored.
		SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("scores", 0);
		int previous_score = settings.getInt("highscore", 0);
		
		
		if(message == "Win")
		{
			buttonNext = CCSprite.sprite("continuebutton.png");
			buttonNext.setPosition(CGPoint.ccp(winSize.width/2, winSize.height/2));
			addChild(buttonNext);
		}else{
			buttonRestart = CCSprite.sprite("restart.png");
			buttonRestart.setPosition(CGPoint.ccp(winSize.width/2, winSize.height/2));
			addChild(buttonRestart);
			// Only a loss checks or saves the high score, and only a strictly higher score
			// replaces it.
			if(score > previous_score)
			{
				SharedPreferences.Editor editor = settings.edit();
			    editor.putInt("highscore", score);
			    editor.commit();
			    CCLabel highscore = CCLabel.makeLabel("NEW HIGHSCORE!!!!! -> " + score, "DroidSansMono", 42);
				highscore.setColor(ccColor3B.ccWHITE);
				// Labels stack below the button; each is shifted down by 1.1 times the height of
				// the button and of any label above it.
				highscore.setPosition(CGPoint.ccp(winSize.width/2, (float) (winSize.height/2 + highscore.getContentSize().height/2 - (buttonRestart.getContentSize().height*1.1))));
				addChild(highscore);
			}else{
				CCLabel score_label = CCLabel.makeLabel("SCORE: " + score, "DroidSansMono", 42);
				score_label.setColor(ccColor3B.ccYELLOW);
				score_label.setPosition(CGPoint.ccp(winSize.width/2, (float) (winSize.height/2 + score_label.getContentSize().height/2 - (buttonRestart.getContentSize().height*1.1))));
				addChild(score_label);
				
				CCLabel highscore = CCLabel.makeLabel("HIGHSCORE: " + previous_score, "DroidSansMono", 42);
				highscore.setColor(ccColor3B.ccWHITE);
				highscore.setPosition(CGPoint.ccp(winSize.width/2, (float) (winSize.height/2 + highscore.getContentSize().height/2 - (buttonRestart.getContentSize().height*1.1) - (score_label.getContentSize().height*1.1))));
				addChild(highscore);
			}
			
		}
	}
	
	public void gameOverDone()
	{
		// A win carries the score into the next level; a loss restarts with score 0, and since
		// GameLayer reports losses as level 0, this starts level 1.
		if(messageReceived == "Win")
			CCDirector.sharedDirector().replaceScene(GameLayer.scene(level + 1, dificultad, score));
		else
			CCDirector.sharedDirector().replaceScene(GameLayer.scene(level + 1, dificultad, 0));
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent ev)
	{
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(ev.getX(), ev.getY()));
		
		/**-------------Button Detection----------------------**/
		
		if(messageReceived == "Win")
		{
			// The hit rectangle comes from the button's centre and unscaled size, and taps outside
			// it do nothing. Only the button created for this message exists, so this branch must
			// match the constructor's.
			CGRect buttonNextRect = CGRect.make(buttonNext.getPosition().x - (buttonNext.getContentSize().width/2), buttonNext.getPosition().y - (buttonNext.getContentSize().height/2), buttonNext.getContentSize().width, buttonNext.getContentSize().height);
	
			if(CGRect.containsPoint(buttonNextRect, location))
			{
				gameOverDone();
			}
		}else{
			CGRect buttonRestartRect = CGRect.make(buttonRestart.getPosition().x - (buttonRestart.getContentSize().width/2), buttonRestart.getPosition().y - (buttonRestart.getContentSize().height/2), buttonRestart.getContentSize().width, buttonRestart.getContentSize().height);
			
			if(CGRect.containsPoint(buttonRestartRect, location))
			{
				gameOverDone();
			}
		}
		
		
		return true;
	}

}
