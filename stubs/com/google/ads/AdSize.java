// Stand-in for the ad library's banner sizes: only the one that the app asks for.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
