// Stand-in for the 2D engine's move: a straight line at even speed, from where the node stands when
// the move starts to the given point.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCAction {
	private final float duration;
	private final CGPoint end;
	private CGPoint from;
	private float elapsed;

	private CCMoveTo(float duration, CGPoint end) {
		this.duration = duration;
		this.end = end;
	}

	public static CCMoveTo action(float duration, CGPoint position) {
		return new CCMoveTo(duration, position);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		from = node.getPosition();
		elapsed = 0;
	}

	@Override
	public boolean step(float dt) {
		elapsed += dt;
		float done = duration > 0 ? Math.min(1, elapsed / duration) : 1;
		target.setPosition(CGPoint.ccp(from.x + (end.x - from.x) * done, from.y + (end.y - from.y) * done));
		return done >= 1;
	}
}
