// Stand-in for the 2D engine's OpenGL view: a plain View that draws nothing and hands each lifted
// finger to the touch-enabled layers of the running scene.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		// Other actions are dropped; cocos2d passes them to ccTouchesBegan, ccTouchesMoved and
		// ccTouchesCancelled.
		if (event.getAction() != MotionEvent.ACTION_UP || scene == null)
			return true;
		for (CCNode child : new ArrayList<CCNode>(scene.getChildren()))
			if (child instanceof CCColorLayer && ((CCColorLayer) child).isTouchEnabled())
				((CCColorLayer) child).ccTouchesEnded(event);
		return true;
	}
}
