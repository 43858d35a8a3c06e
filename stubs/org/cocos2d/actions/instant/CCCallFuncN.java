// Stand-in for the 2D engine's call: calls the target's public method of that name with the node
// that runs the action.
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCAction;

public class CCCallFuncN extends CCAction {
	private final Object callee;
	private final Method method;

	private CCCallFuncN(Object callee, Method method) {
		this.callee = callee;
		this.method = method;
	}

	public static CCCallFuncN action(Object target, String selector) {
		try {
			return new CCCallFuncN(target, target.getClass().getMethod(selector, Object.class));
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public boolean step(float dt) {
		try {
			method.invoke(callee, target);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return true;
	}
}
