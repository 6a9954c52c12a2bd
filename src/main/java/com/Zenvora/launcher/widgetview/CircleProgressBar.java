/*
 * Draws a pie-shaped wedge of a themed circle bitmap whose angle follows a 0–100 progress value,
 * using the green bitmap below 80 and the red one from 80 up. The bitmap is painted through a
 * BitmapShader whose matrix fits it, centered and with its aspect ratio kept, into the view.
 * drawRect holds the bitmap's bounds mapped by that same matrix, so the arc covers exactly the
 * painted image. onSizeChanged builds this setup once the size is known, and setBitmap repeats it
 * on a color change, so onDraw only has to draw the arc.
 */
package com.Zenvora.launcher.widgetview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.LauncherApplication;
import com.Zenvora.launcher.util.IconResolver;
import com.Zenvora.launcher.util.ActivityUtil;

public class CircleProgressBar extends View {
    private Bitmap currentBitmap;
    private Bitmap greenBitmap;
    private Bitmap redBitmap;
    private Context context;
    private ColorLevel colorLevel;
    private Paint paint;
    private Matrix matrix;
    RectF viewRect;
    RectF bitmapRect;
    private RectF drawRect;
    //sweep angle 画圆的角度
    private float sweepAngle = 135;

    public CircleProgressBar(Context context) {
        super(context);
        initResources();
        this.context = context;
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
        this.context = context;
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
        this.context = context;
    }

    /**
     * Both bitmaps come from the current theme through the launcher instance, and the view starts
     * green. drawRect stays empty until onSizeChanged fills it, so no wedge has any size before
     * the first layout.
     */
    private void initResources() {
        Launcher activity = LauncherApplication.getInstance().getLauncher();
        greenBitmap = IconResolver.getInstance(activity).getBitmap(ActivityUtil.getCurrentTheme(), "yoo_mem_clean_circle_green");
        redBitmap = IconResolver.getInstance(activity).getBitmap(ActivityUtil.getCurrentTheme(), "yoo_mem_clean_circle_red");

        currentBitmap = greenBitmap;
        colorLevel = ColorLevel.GREEN;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawRect = new RectF();

        if (matrix == null) {
            matrix = new Matrix();
        }
    }

    public void setProgress(int progress) {
        // The bitmap is swapped only when 80 is crossed, so repeated calls on the same side don't
        // rebuild the shader. For example, 79 then 80 switches to red, and a later 85 keeps red.
        if (progress >= 80 && colorLevel == ColorLevel.GREEN) {
            setBitmap(redBitmap);
            colorLevel = ColorLevel.RED;
        } else if (progress < 80 && colorLevel == ColorLevel.RED) {
            setBitmap(greenBitmap);
            colorLevel = ColorLevel.GREEN;
        }

        // The product is taken before the integer division. So 50 gives 18000/100 = 180 degrees,
        // and 33 gives 11880/100 = 118, with the fraction dropped.
        sweepAngle = 360*progress/100;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap){
        currentBitmap = bitmap;

        viewRect = new RectF(0,0,this.getWidth(),this.getHeight());
        bitmapRect = new RectF(0,0,currentBitmap.getWidth(),currentBitmap.getHeight());

        // CENTER scales by the smaller ratio and centers the result. A 200x100 bitmap in a 100x100
        // view scales by 0.5, so drawRect becomes (0, 25, 100, 75).
        matrix.setRectToRect(bitmapRect, viewRect, Matrix.ScaleToFit.CENTER);
        Shader localShader = new BitmapShader(currentBitmap,Shader.TileMode.CLAMP ,Shader.TileMode.CLAMP);
        localShader.setLocalMatrix(matrix);
        paint.setShader(localShader);
        // Mapping the bitmap bounds through the same matrix makes the arc's oval line up with
        // where the shader draws the image.
        matrix.mapRect(drawRect,bitmapRect);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The sweep starts at -90, the top of the circle, and runs clockwise. With useCenter true,
        // the edges close to the center and form a pie wedge.
        canvas.drawArc(drawRect, -90, sweepAngle, true, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // This matrix is a fresh one for each size change, and setBitmap reuses it later when the
        // color switches.
        matrix = new Matrix();

        viewRect = new RectF(0,0,w,h);
        bitmapRect = new RectF(0,0,currentBitmap.getWidth(),currentBitmap.getHeight());

        matrix.setRectToRect(bitmapRect, viewRect, Matrix.ScaleToFit.CENTER);
        Shader localShader = new BitmapShader(currentBitmap, Shader.TileMode.CLAMP ,Shader.TileMode.CLAMP);
        localShader.setLocalMatrix(matrix);
        paint.setShader(localShader);
        matrix.mapRect(drawRect,bitmapRect);
    }
}
