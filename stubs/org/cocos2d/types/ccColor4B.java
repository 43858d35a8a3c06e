// Stand-in for the 2D engine's colour with alpha.
package org.cocos2d.types;

public class ccColor4B {
	public int r;
	public int g;
	public int b;
	public int a;

	public static ccColor4B ccc4(int r, int g, int b, int a) {
		ccColor4B color = new ccColor4B();
		color.r = r;
		color.g = g;
		color.b = b;
		color.a = a;
		return color;
	}
}
