// Stand-in for the 2D engine's action: work that a node runs over several frames.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	public void start(CCNode node) {
		target = node;
	}

	/** Advances the action by dt seconds and answers whether it has finished. */
	public abstract boolean step(float dt);
}
