// Stand-in for the 2D engine's director: it runs one scene at a time, ticking it in a frame loop on
// the main looper, and draws nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector director = new CCDirector();
	private static final long FRAME_MILLIS = 1000 / 60;

	private Activity activity;
	private Handler handler;
	private CCScene runningScene;
	private long lastFrame;

	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			((CCNode) runningScene).tick((now - lastFrame) / 1000f);
			lastFrame = now;
			if (runningScene != null)
				handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public static CCDirector sharedDirector() {
		return director;
	}

	public void attachInView(CCGLSurfaceView view) {
		activity = (Activity) view.getContext();
		handler = new Handler(Looper.getMainLooper());
	}

	public Activity getActivity() {
		return activity;
	}

	public CGSize winSize() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return new CGSize(metrics.widthPixels, metrics.heightPixels);
	}

	public CGSize displaySize() {
		return winSize();
	}

	/** Turns a point on the view, y measured down from the top, into one with y measured up from the bottom. */
	public CGPoint convertToGL(CGPoint point) {
		return CGPoint.ccp(point.x, winSize().height - point.y);
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
		lastFrame = SystemClock.uptimeMillis();
		handler.removeCallbacks(frame);
		handler.postDelayed(frame, FRAME_MILLIS);
	}

	/** The scene that was running stops at once, even in the middle of a frame. */
	public void replaceScene(CCScene scene) {
		((CCNode) runningScene).cleanup();
		// In cocos2d the switch waits until the next frame is drawn; here it is immediate, and the
		// frame loop ticks the new scene from its next run.
		runningScene = scene;
	}

	public void end() {
		handler.removeCallbacks(frame);
		if (runningScene != null)
			((CCNode) runningScene).cleanup();
		runningScene = null;
	}
}
