// Stand-in for the 2D engine's colour layer: a node that takes the lifted fingers once touch is
// enabled. Nothing is drawn.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCNode {
	private boolean isTouchEnabled;

	/**
	 * Colour ignored, size zero; a cocos2d colour layer fills the window.
	 */
	protected CCColorLayer(ccColor4B color) {
	}

	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return isTouchEnabled;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}
}
