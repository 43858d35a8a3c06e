// Stand-in for the 2D engine's text label: a node as large as its text measured with
// android.graphics.Paint. Nothing is drawn.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {
	private final Paint paint = new Paint();

	public static CCLabel makeLabel(String text, String font, float size) {
		CCLabel label = new CCLabel();
		label.paint.setTypeface(Typeface.create(font, Typeface.NORMAL));
		label.paint.setTextSize(size);
		label.setString(text);
		return label;
	}

	public void setString(String text) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		contentSize = new CGSize(paint.measureText(text), metrics.descent - metrics.ascent);
	}

	/** Nothing is drawn, so the colour changes nothing. */
	public void setColor(ccColor3B color) {
	}
}
