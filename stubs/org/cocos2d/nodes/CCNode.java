// Stand-in for the 2D engine's node: a tree of children with a position, timers and actions,
// ticked by CCDirector while it is in the running scene. Nothing is drawn.
package org.cocos2d.nodes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
	private final ArrayList<Timer> timers = new ArrayList<Timer>();
	private int tag;
	private CGPoint position = CGPoint.ccp(0, 0);
	private float scale = 1;
	protected CGSize contentSize = new CGSize(0, 0);

	/**
	 * No parent is set and nothing is entered, unlike cocos2d, where addChild sets the child's
	 * parent and, on a running node, calls its onEnter.
	 */
	public void addChild(CCNode child) {
		children.add(child);
	}

	public void removeChild(CCNode child, boolean cleanup) {
		children.remove(child);
		if (cleanup)
			child.cleanup();
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public CGPoint getPosition() {
		return position;
	}

	public void setPosition(CGPoint position) {
		this.position = position;
	}

	/** Nothing is drawn, so the anchor point changes nothing. */
	public void setAnchorPoint(CGPoint anchorPoint) {
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public CGSize getContentSize() {
		return contentSize;
	}

	public void runAction(CCAction action) {
		actions.add(action);
		action.start(this);
	}

	/** Calls the public method of that name, which takes the elapsed seconds, every frame. */
	public void schedule(String selector) {
		schedule(selector, 0);
	}

	/** Calls the public method of that name, which takes the elapsed seconds, every interval seconds. */
	public void schedule(String selector, float interval) {
		timers.add(new Timer(selector, interval));
	}

	/** Stops this node's and its children's timers and actions. */
	void cleanup() {
		timers.clear();
		actions.clear();
		for (CCNode child : children)
			child.cleanup();
	}

	/** Runs one frame: timers, then actions, then the children. Callbacks may remove nodes, so each
	 * list is walked as a copy and what was taken off meanwhile is skipped. */
	void tick(float dt) {
		for (Timer timer : new ArrayList<Timer>(timers))
			if (timers.contains(timer))
				timer.tick(dt);
		for (CCAction action : new ArrayList<CCAction>(actions))
			if (actions.contains(action) && action.step(dt))
				actions.remove(action);
		for (CCNode child : new ArrayList<CCNode>(children))
			child.tick(dt);
	}

	private class Timer {
		private final Method method;
		private final float interval;
		private float elapsed;

		Timer(String selector, float interval) {
			try {
				method = CCNode.this.getClass().getMethod(selector, float.class);
			} catch (NoSuchMethodException e) {
				throw new IllegalArgumentException(e);
			}
			this.interval = interval;
		}

		void tick(float dt) {
			elapsed += dt;
			if (elapsed < interval)
				return;
			try {
				method.invoke(CCNode.this, elapsed);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
			elapsed = 0;
		}
	}
}
