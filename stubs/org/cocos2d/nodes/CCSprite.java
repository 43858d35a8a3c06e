// Stand-in for the 2D engine's sprite: a node as large as its PNG in the app's assets. Nothing is drawn.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	public static CCSprite sprite(String file) {
		CCSprite sprite = new CCSprite();
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file)) {
			Bitmap image = BitmapFactory.decodeStream(in);
			sprite.contentSize = new CGSize(image.getWidth(), image.getHeight());
		} catch (IOException e) {
			throw new IllegalArgumentException(file, e);
		}
		return sprite;
	}
}
