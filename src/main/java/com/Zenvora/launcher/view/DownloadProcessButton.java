/*
 * Draws a bar in the paint's colour whose width matches progress, then draws the button on top of
 * it.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/** A button whose background fills from the left with the progress (0 to 100) of a download. */
public class DownloadProcessButton extends Button {
	private final Paint paint = new Paint();
	private int progress;

	public DownloadProcessButton(Context context) {
		super(context);
		paint.setColor(0x6600A651);
	}

	public DownloadProcessButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0x6600A651);
	}

	public void setProgress(int progress) {
		// Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// No bar is drawn at 0 or 100. At 40 on a 200 px wide button, the bar ends at 80 px.
		if (progress > 0 && progress < 100) {
			canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
		}
		// Drawn after the bar, so the button's text lies on top of it.
		super.onDraw(canvas);
	}
}
