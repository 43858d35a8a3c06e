/*
 * Runs the game full-screen in a cocos2d GL view: the shared director is bound to the view, runs
 * the first game scene and is ended along with the activity.
 */
package com.telbetra;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * Hosts the engine: the level chosen in LevelSelection starts at level 1 with score 0.
 */
public class GameActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		CCGLSurfaceView view = new CCGLSurfaceView(this);
		setContentView(view);

		CCDirector.sharedDirector().attachInView(view);
		// LevelSelection puts 1, 2 or 3 here for easy, medium and hard; a missing key reads as 0.
		int dificultad = getIntent().getExtras().getInt("dificultad");
		CCDirector.sharedDirector().runWithScene(GameLayer.scene(1, dificultad, 0));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CCDirector.sharedDirector().end();
	}
}
