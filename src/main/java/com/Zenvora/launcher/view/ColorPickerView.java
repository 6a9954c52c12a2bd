package com.Zenvora.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: a ring of every hue with the chosen colour in its middle. Touching the ring picks
 * the hue at that angle (degrees, 0 to the right, growing clockwise).
 */
public class ColorPickerView extends View {
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint center = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = (angle % 360 + 360) % 360;
        invalidate();
    }

    /** The hue at the angle, full saturation and brightness. */
    public int getColor() {
        return Color.HSVToColor(new float[]{angle, 1f, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.8f;
        ring.setStrokeWidth(radius * 0.25f);
        ring.setShader(new SweepGradient(cx, cy, HUES, null));
        canvas.drawCircle(cx, cy, radius, ring);
        center.setColor(getColor());
        canvas.drawCircle(cx, cy, radius * 0.5f, center);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        setAngle((float) degrees);
        return true;
    }
}
