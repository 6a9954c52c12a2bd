/*
 * Shows a bitmap in an ImageView with a fixed-ratio crop rectangle that the user moves or resizes,
 * and cuts the chosen area out of the bitmap. setSourceBitmap must run before the view draws,
 * because it records the bitmap bounds and creates the shade rectangles that onDraw paints. On the
 * first draw, updateDisplayRect maps those bounds through the image matrix into view coordinates
 * and places an initial crop rectangle inside them. Later draws lay out the shades around that
 * rectangle. Touch input moves the rectangle, or resizes it from a corner handle at the ratio from
 * LauncherApplication, clamped to the displayed image. cropBitmap then scales the rectangle back
 * to bitmap pixels.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.Zenvora.launcher.AppConfig;
import com.Zenvora.launcher.LauncherApplication;
import com.Zenvora.launcher.R;

public class CropCanvas extends ImageView
{ 
	private Bitmap sourceBitmap=null;
	/**
	 * Bounds of the source bitmap in its own pixels, which are mapped into displayRect; cropBitmap
	 * later overwrites it with the cropped pixel rectangle.
	 */
	private RectF imageRect=null;
	/**
	 * Where the bitmap appears in view coordinates; every move and resize is clamped to it.
	 */
	private RectF displayRect=null;
	/**
	 * Crop area in view coordinates; updateDisplayRect replaces this object rather than setting
	 * it.
	 */
	private RectF cropRect = null;
	private Paint borderPaint=null;
	private Matrix imageMatrix=null;
	private int lastX = 0;
	private int lastY = 0;  
	private boolean dragging = false;
	private boolean touchReady = false;
	
	/**
	 * -1 means no handle is held, so a drag moves the whole rectangle; 0 to 3 are bottom-left,
	 * top-left, bottom-right and top-right, as set by pickHandle and dispatched in moveByMode.
	 */
	private int dragMode=-1;
	/**
	 * True until the first onDraw computes the display and crop rectangles.
	 */
	private boolean firstDraw = false;
	private Bitmap croppedBitmap;
	/**
	 * Squares of side 2 * handleMargin centred on the crop corners, rebuilt by updateHandles.
	 */
	private RectF topLeftHandle=null;
	private RectF topRightHandle=null;
	private RectF bottomLeftHandle=null;
	private RectF bottomRightHandle=null;
	
	/**
	 * Strips outside the crop rectangle, painted half-transparent; created in setSourceBitmap and
	 * laid out by updateShades.
	 */
	private RectF leftShade = null;  
	private RectF rightShade = null;  
	private RectF topShade = null;  
	private RectF bottomShade = null;  
	private Paint shadePaint = null;  
	
	/**
	 * Crop width divided by crop height; each resize recomputes one edge so that width = height *
	 * aspectRatio.
	 */
	float aspectRatio = 0.0f;
	int handleMargin = 20; // 手柄点的矩形边
	/**
	 * Smallest crop edge; it starts at 40 and updateMinSize resets it on every updateHandles call.
	 */
	int minCropSize = handleMargin * 2;
	
	private String imageType = "";

	public CropCanvas(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		init();
	}
	
	public CropCanvas(Context context) 
	{
		super(context);
		init();
	}
	
	// 根据模式移动
  private boolean moveByMode(int x,int y)
  {
  	// Deltas are taken against the last handled touch point, so each event applies only the change
  	// since the previous one. The method returns false when no handle is held, which makes
  	// onTouchEvent move the rectangle instead.
  	int dx=x-lastX;
		int dy=y-lastY;
  	switch(dragMode)
		{	
			case 0:
				resizeFromBottomLeft(dx,dy);
				break;
			case 1:
				resizeFromTopLeft(x-lastX,y-lastY);
				break;
			case 2:
				resizeFromBottomRight(x-lastX,y-lastY);
				break;
			case 3:
				resizeFromTopRight(x-lastX,y-lastY);
				break;
			default:
				return false;
		}
  	// The reference point advances only after a resize.
  	lastX=x;
  	lastY=y;
	     
		invalidate();
    return true;
  }
  
   /**
    * Drags the bottom-left corner while the top-right corner stays fixed. The edge on the axis
    * that moved more is recomputed from the other axis. With aspectRatio 1.5, a 300x200 crop and
    * dx=10, dy=4, the height becomes 204 and left is set so that the width is 306.
    */
   private void resizeFromBottomLeft(int dx, int dy)
   {
	    float newLeft = cropRect.left + dx; // 新的左边
	    float newRight = cropRect.right;
	    float newTop = cropRect.top;
	    float newBottom = cropRect.bottom + dy;
	    if (Math.abs(dx) >= Math.abs(dy))
	  	{  
	   	    newLeft = newRight - (newBottom - newTop) * aspectRatio;
	  	} else {
	  		newBottom = newTop + (newRight - newLeft) / aspectRatio;  
	  	}
	    
	     // The result is accepted only if it stays inside the display and is at least minCropSize
	     // on both axes.
	     if(newLeft<=newRight-minCropSize 
	    		 && newLeft>= displayRect.left && newBottom<= displayRect.bottom 
	    		 && newBottom>=newTop+ minCropSize)
	     {
	    	cropRect.set(newLeft,newTop,newRight,newBottom);  
	     }else
	     {
	    	    //当矩形大于左右边界或手柄的大小超过规定值,将矩形恢复到刚好容纳的情况
	    	 if (newLeft < displayRect.left) newLeft = displayRect.left;  
	    	 if (newBottom > displayRect.bottom) newBottom = displayRect.bottom;  
	         if (newLeft > newRight - minCropSize) newLeft = newRight - minCropSize;  
	         if (newBottom < newTop + minCropSize) newBottom = newTop + minCropSize; 
	         // Clamping can break the ratio, so the side that is now too long is shortened to
	         // match the other; shortening keeps the rectangle inside the display bounds just
	         // applied.
	         if ((newRight - newLeft) > (newBottom - newTop) * aspectRatio) newLeft = newRight - (newBottom - newTop) * aspectRatio;
	         else newBottom = newTop + (newRight - newLeft) / aspectRatio;
			  
          cropRect.set(newLeft,newTop,newRight,newBottom);  
	     }
			 updateHandles();
	} 
   
   /**
    * Same scheme as resizeFromBottomLeft, but the bottom-right corner stays fixed and the top edge
    * follows the width when the vertical move dominates.
    */
   private void resizeFromTopLeft(int dx, int dy)
   {
	  float newLeft = cropRect.left + dx;  
	  float newRight = cropRect.right;  
	  float newTop = cropRect.top + dy;  
	  float newBottom = cropRect.bottom;  
	  if (Math.abs(dx) >= Math.abs(dy)) 
	  {  
		  newLeft = newRight - (newBottom - newTop) * aspectRatio;  
	  } else {  
		  newTop = newBottom - (newRight - newLeft) / aspectRatio;  
	  }  
		 
	  if (newLeft > newRight - minCropSize || newLeft < displayRect.left
				|| newTop < displayRect.top || newTop > newBottom - minCropSize) {
			if (newLeft < displayRect.left)
				newLeft = displayRect.left;
			if (newTop < displayRect.top)
				newTop = displayRect.top;
			if (newLeft > newRight - minCropSize)
				newLeft = newRight - minCropSize;
			if (newTop > newBottom - minCropSize)
				newTop = newBottom - minCropSize;
			if ((newRight - newLeft) > (newBottom - newTop) * aspectRatio)
				newLeft = newRight - (newBottom - newTop) * aspectRatio;
			else
				newTop = newBottom - (newRight - newLeft) / aspectRatio;

			cropRect.set(newLeft, newTop, newRight, newBottom);
		} else {
			cropRect.set(newLeft, newTop, newRight, newBottom);
		}
	  	updateHandles();
   }
   
   /**
    * Halves the minimum crop edge to 20 on screens whose density is 1 or less; otherwise it is 40.
    */
   private void updateMinSize(){
	   if(LauncherApplication.getScreenDensity() <= 1) //低分辨率设备上使用较小的最小缩放尺寸
		   minCropSize =	(10 * 2);
	   else
		   minCropSize =	(20 * 2);
   }
   
   /**
    * The bottom-left corner stays fixed; the right or top edge is recomputed from the other axis,
    * then clamped in the same way as the other corner resizes.
    */
   private void resizeFromTopRight(int dx, int dy)
   {
    float newLeft = cropRect.left;  
    float newRight = cropRect.right + dx;  
    float newTop = cropRect.top + dy;  
    float newBottom = cropRect.bottom;  
    if (Math.abs(dx) >= Math.abs(dy)) 
    {  
	    newRight = newLeft + (newBottom - newTop) * aspectRatio;  
	} else {  
		newTop = newBottom - (newRight - newLeft) / aspectRatio;  
	}  
	
	if (newRight > displayRect.right || newRight < newLeft + minCropSize
			|| newTop < displayRect.top || newTop > newBottom - minCropSize) {
		if (newRight > displayRect.right) newRight = displayRect.right;  
		if (newTop < displayRect.top) newTop = displayRect.top;  
		if (newRight < newLeft + minCropSize) newRight = newLeft + minCropSize;  
		if (newTop > newBottom - minCropSize) newTop = newBottom - minCropSize;  
		if ((newRight - newLeft) > (newBottom - newTop) * aspectRatio) newRight = newLeft + (newBottom - newTop) * aspectRatio;
		else newTop = newBottom - (newRight - newLeft) / aspectRatio;
		cropRect.set(newLeft, newTop, newRight, newBottom);
	} else {
		cropRect.set(newLeft, newTop, newRight, newBottom);
	}
	updateHandles();
  }

	/**
	 * Rebuilds the four handle squares around the current cropRect corners, so it must follow
	 * every change to cropRect; it also refreshes minCropSize. With handleMargin 20, a corner at
	 * (100, 50) gives a handle from (80, 30) to (120, 70).
	 */
	private void updateHandles() {
		updateMinSize();
		topLeftHandle.set(cropRect.left - handleMargin, cropRect.top - handleMargin,
				cropRect.left + handleMargin, cropRect.top + handleMargin);
		bottomLeftHandle.set(cropRect.left - handleMargin, cropRect.bottom - handleMargin,
				cropRect.left + handleMargin, cropRect.bottom + handleMargin);
		topRightHandle.set(cropRect.right - handleMargin, cropRect.top - handleMargin,
				cropRect.right + handleMargin, cropRect.top + handleMargin);
		bottomRightHandle.set(cropRect.right - handleMargin, cropRect.bottom - handleMargin,
				cropRect.right + handleMargin, cropRect.bottom + handleMargin);
	}
	
	
	/**
	 * The top-left corner stays fixed; the edge on the axis that moved more is recomputed from the
	 * other axis, then the result is clamped to the display and the minimum size.
	 */
	private void resizeFromBottomRight(int dx, int dy) {
		float newLeft = cropRect.left;  
	    float newRight = cropRect.right + dx;  
	    float newTop = cropRect.top;  
	    float newBottom = cropRect.bottom + dy;  
	    if (Math.abs(dx) >= Math.abs(dy)) {  
		     newRight = newLeft + (newBottom - newTop) * aspectRatio;  
		} else {  
			newBottom = newTop + (newRight - newLeft) / aspectRatio;  
		}  
	
		if (newRight > displayRect.right || newRight < newLeft + minCropSize
				|| newBottom > displayRect.bottom || newBottom < newTop + minCropSize) {
			if (newRight > displayRect.right)newRight = displayRect.right;  
			if (newBottom > displayRect.bottom)newBottom = displayRect.bottom;  
			if (newRight < newLeft + minCropSize)newRight = newLeft + minCropSize;  
			if (newBottom < newTop + minCropSize)newBottom = newTop + minCropSize;  
			if ((newRight - newLeft) > (newBottom - newTop) * aspectRatio) newRight = newLeft + (newBottom - newTop) * aspectRatio;
			else newBottom = newTop + (newRight - newLeft) / aspectRatio;
			cropRect.set(newLeft, newTop, newRight, newBottom);
		} else {
			cropRect.set(newLeft, newTop, newRight, newBottom);
		}
		 updateHandles();  
	}

	/**
	 * Allocates the paints and handle rectangles; the crop and display rectangles stay empty until
	 * the first draw. aspectRatio is read only here.
	 */
	public void init()
	{
		touchReady = true;
		topLeftHandle=new RectF();
		bottomLeftHandle=new RectF();
		topRightHandle=new RectF();
		bottomRightHandle=new RectF();
  	displayRect=new RectF();
  	borderPaint=new Paint();
  	borderPaint.setColor(Color.RED);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(2);
    cropRect = new RectF(); 
    
    // Places the handles around the empty rectangle at the origin.
    updateHandles();
    firstDraw = true;
    aspectRatio = (float)LauncherApplication.getInstance().getCropWidth()/(float)LauncherApplication.getInstance().getCropHeight();
    
    shadePaint = new Paint();
    shadePaint.setStyle(Paint.Style.FILL);
    // Paint defaults to black, so the shades are half-transparent black.
    shadePaint.setAlpha(127); 
	}
	
	/**
	 * Shifts the crop rectangle by (x, y) when it stays inside displayRect. Otherwise each edge
	 * that would cross is snapped to the display edge with the size unchanged, so a fast drag
	 * leaves the rectangle flush against the border.
	 */
	public void moveCropRect(int x,int y){
		if(cropRect.left + x >= displayRect.left && cropRect.right + x <=  displayRect.right
				 && cropRect.top + y >=  displayRect.top && cropRect.bottom + y <=  displayRect.bottom)
			cropRect.set(cropRect.left + x, cropRect.top + y, cropRect.right + x, cropRect.bottom + y);
		else{
			// For example, with the display left at 0, the crop at 5 to 305 and x = -20, the crop
			// becomes 0 to 300.
			if(cropRect.left + x < displayRect.left)
	        cropRect.set(displayRect.left, cropRect.top, cropRect.right + displayRect.left - cropRect.left, cropRect.bottom);
	      if(cropRect.right + x > displayRect.right)
	        cropRect.set(cropRect.left + displayRect.right - cropRect.right, cropRect.top, displayRect.right, cropRect.bottom);
	      if(cropRect.top + y < displayRect.top)
	        cropRect.set(cropRect.left, displayRect.top, cropRect.right, cropRect.bottom + displayRect.top - cropRect.top);
	      if(cropRect.bottom + y > displayRect.bottom)
	        cropRect.set(cropRect.left, cropRect.top + displayRect.bottom - cropRect.bottom, cropRect.right, displayRect.bottom); 
		}
	    updateHandles();
	    borderPaint.setColor(Color.GREEN);
		
		invalidate();
	}
	
	/**
	 * Records the bitmap's own bounds, then shows a mutable RGB_565 copy; a failure while setting
	 * the image is only printed.
	 */
	public void setSourceBitmap(Bitmap bitmap)
	{		
		imageRect=new RectF(0,0,bitmap.getWidth(),bitmap.getHeight());
		sourceBitmap=bitmap.copy(Bitmap.Config.RGB_565, true);
		try{
		this.setImageBitmap(sourceBitmap);
		}catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		bottomShade = new RectF();  
   		leftShade = new RectF();  
   		rightShade = new RectF();  
   		topShade = new RectF();  
	}
	
	public void setImageType(String type){
		imageType = type;
	}
	
	/**
	 * Tests against the crop rectangle inset by 10 on every side, so a touch on the border band
	 * falls through to handle picking.
	 */
	public boolean isPointInCrop(float x,float y)
	{
		float left=getCropRect().left;
		float top=getCropRect().top;
		float right=getCropRect().right;
		float bottom=getCropRect().bottom;
		 if (x > left + 10 && x < right - 10 && y > top + 10 && y < bottom - 10) 
		 {
	        return true;
		 }
		 return false;
	}
	
	/**
	 * Widens the handle square by another handleMargin on each side; with handleMargin 20 the
	 * touch zone is 80 pixels square around the corner, with its top and bottom lines excluded.
	 */
	public boolean isNearHandle(int x, int y,RectF rect)
	{
		if (x < rect.left - handleMargin || x > rect.right + handleMargin
				|| y <= rect.top - handleMargin || y >= rect.bottom + handleMargin)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Maps the bitmap bounds through the ImageView's matrix into view coordinates, shifts them,
	 * then places the initial crop rectangle at aspectRatio inside them.
	 */
	public void updateDisplayRect(){
		//得出imageview中显示的图片的矩形

        imageMatrix = getImageMatrix(); 
		imageMatrix.mapRect(displayRect , imageRect);  
		// The bottom padding is added to all four edges, which moves the rectangle down and right
		// by the same amount. For some models, when imageType is "camera", the top and bottom are
		// also raised by fixed amounts.
		int offset = this.getPaddingBottom();
		
		if ("Find7".equals(Build.MODEL)	&& "camera".equals(imageType)) {
			displayRect.set(displayRect.left + offset, displayRect.top + offset - 37, displayRect.right + offset,
					displayRect.bottom + offset - 37);
		} else if ("NX503A".equals(Build.MODEL) && "camera".equals(imageType)) {
			displayRect.set(displayRect.left + offset, displayRect.top + offset - 44, displayRect.right + offset,
					displayRect.bottom + offset - 25);
		} else if ("HUAWEI G606-T00".equals(Build.MODEL) && "camera".equals(imageType)) {
			displayRect.set(displayRect.left + offset, displayRect.top + offset - 22, displayRect.right + offset,
					displayRect.bottom + offset - 22);
		} else if (("Amazon".equals(Build.BRAND) || "Coolpad 5891".equals(Build.MODEL) ||
				"MI NOTE LTE".equals(Build.MODEL))&& "camera".equals(imageType)){
			displayRect.set(displayRect.left + offset, displayRect.top + offset - 20, displayRect.right + offset,
					displayRect.bottom + offset - 20);
		} else if ("HTC 7088".equals(Build.MODEL) && "camera".equals(imageType)) {
			displayRect.set(displayRect.left + offset, displayRect.top + offset - 17, displayRect.right + offset,
					displayRect.bottom + offset - 17);
		}else {
			displayRect.set(displayRect.left + offset, displayRect.top + offset, displayRect.right + offset,
					displayRect.bottom + offset);
		}
		Log.d("kkk", "  dst.width = " + (displayRect.right - displayRect.left) + " dst.height = " + (displayRect.bottom - displayRect.top));
		// Wider than tall: the crop keeps 30 pixels above and below and is centred horizontally.
		if(displayRect.right - displayRect.left > displayRect.bottom - displayRect.top){  //水平
			
			float width = displayRect.right - displayRect.left;
			float chooseAreaWidth = (displayRect.bottom - displayRect.top - 60) * aspectRatio;
			// offsetLeft is measured from displayRect.left. For example, a 1000x600 display with
			// aspectRatio 1.5 gives width (600-60)*1.5 = 810, so the crop spans 95 to 905 past
			// displayRect.left.
			float offsetLeft = displayRect.left + (width - chooseAreaWidth) / 2;
			float offsetRight = chooseAreaWidth + offsetLeft;

			// For two models the bottom inset is 70 instead of 30.
			if ("Find7".equals(Build.MODEL) || "vivo Xplay3S".equals(Build.MODEL)) {
				cropRect = new RectF(offsetLeft, displayRect.top + 30, offsetRight,
						displayRect.bottom - 70);
			} else {
				cropRect = new RectF(offsetLeft, displayRect.top + 30, offsetRight,
						displayRect.bottom - 30);
			}
			
			
		}else { //垂直
			float height = displayRect.bottom - displayRect.top;
			float width = displayRect.right - displayRect.left;
			// Taller than wide: the crop width leaves 120 pixels on each side. A 720x1000 display
			// with aspectRatio 0.75 gives (720-240)/0.75 = 640, so the crop is 480x640 with 180
			// above and below it.
			float chooseAreaHeight =(displayRect.right - displayRect.left-240) / aspectRatio;
			Log.d("kkk", "  chooseAreaHeight = " + chooseAreaHeight + " dstHeight = " + height);
			// If that height does not fit, 120 is taken off the display height and the crop is
			// centred on the whole screen from AppConfig rather than on displayRect.
			if (chooseAreaHeight > height) {
				height = height - 120;
				float temp = height * aspectRatio;
                // One model lifts the rectangle by 80.
                if (Build.MODEL.equalsIgnoreCase("GN9000")){
                	cropRect = new RectF((AppConfig.screenWidth - temp) / 2,
							(AppConfig.screenHeight - height) / 2 - 80, (temp + AppConfig.screenWidth) / 2,
							(height + AppConfig.screenHeight) / 2 - 80);
                } else {
				cropRect = new RectF((AppConfig.screenWidth - temp) / 2,
						(AppConfig.screenHeight - height) / 2, (temp + AppConfig.screenWidth) / 2,
						(height + AppConfig.screenHeight) / 2);
                }
			} else {
				Log.d("kkk", "dstHeight = " + height + " desWidth = " + width + " chooseAreaHeight = " + chooseAreaHeight);
				float vMargin = Math.abs(height - chooseAreaHeight) / 2;
				float top = displayRect.top + vMargin;
				float bottom = top + chooseAreaHeight;
				
				if ("Find7".equals(Build.MODEL) || "vivo Xplay3S".equals(Build.MODEL)) {
					cropRect = new RectF(displayRect.left + 70, displayRect.top
							+ 70, displayRect.right - 70, displayRect.bottom - 110);
				} else {
					cropRect = new RectF(displayRect.left + 120,top, displayRect.right - 120,bottom);
				}
				
			}
		}
		
		// Handles and redraw follow the new crop rectangle.
		updateHandles();
		invalidate();
	}

   /**
    * Sets dragMode for the first handle whose touch zone contains the point, checked in the order
    * bottom-left, top-left, bottom-right, top-right, so the earlier corner wins where zones
    * overlap on a small crop. When none match, dragMode is left unchanged and the method returns
    * false.
    */
   public boolean pickHandle(int x, int y) 
	{
   	boolean pickFlag=true;
		if (isNearHandle(x, y,bottomLeftHandle)) 
		{
			dragMode = 0;
		}
		else if (isNearHandle(x, y,topLeftHandle)) 
		{
			dragMode = 1;
		}
		else if (isNearHandle(x, y,bottomRightHandle)) 
		{
			dragMode = 2;
		} 
		else if (isNearHandle(x, y,topRightHandle)) 
		{
				dragMode = 3;
		} else 
		{
			pickFlag=false;
		}
		
		return pickFlag;
	}

	/**
	 * Scales view coordinates back to bitmap pixels with separate X and Y ratios. For a
	 * 2000-pixel-wide bitmap shown 1000 wide the ratio is 2, so a crop starting 100 past
	 * displayRect.left and 300 wide yields originX 200 and endX 800. If createBitmap throws, for
	 * instance because the rectangle reaches past the bitmap, or memory runs out, the whole source
	 * bitmap is returned.
	 */
	public Bitmap cropBitmap()
	{
		try
		{
			 float ratio = sourceBitmap.getWidth() / (displayRect.right - displayRect.left);
			 float ratioY = sourceBitmap.getHeight() / (displayRect.bottom - displayRect.top);
			 int originX = (int) ((cropRect.left - displayRect.left) * ratio);
			 int endX = (int) (ratio * (cropRect.right - cropRect.left) + originX);
			 int originY = (int) ((cropRect.top - displayRect.top) * ratioY);
			 int endY = (int) (ratioY * (cropRect.bottom - cropRect.top) + originY);
			 // Replaces the bitmap bounds with the crop in bitmap pixels; updateDisplayRect maps
			 // whatever imageRect holds.
			 imageRect=new RectF(originX, originY, endX, endY);
			 croppedBitmap = Bitmap.createBitmap(sourceBitmap, originX, originY, endX - originX, endY - originY);
		}catch(Exception e)
		{
			croppedBitmap=sourceBitmap;
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			croppedBitmap=sourceBitmap;
				e.printStackTrace();
		}
		return croppedBitmap;
	}
	
	public RectF getCropRect()
	{
		return cropRect;
	}
	
	/**
	 * Left and right strips span the full display height plus 55 above and below; top and bottom
	 * strips span only the crop width, so the four cover the area around the crop without
	 * overlapping.
	 */
	public void updateShades() {  

		Log.d("mmm", "model = " + Build.MODEL);
		leftShade.set(displayRect.left, displayRect.top - 55, cropRect.left, displayRect.bottom + 55);  
		rightShade.set(cropRect.right, displayRect.top - 55,  displayRect.right, displayRect.bottom + 55);  
		topShade.set(cropRect.left, displayRect.top - 55, cropRect.right, cropRect.top);  
		bottomShade.set(cropRect.left, cropRect.bottom, cropRect.right,  displayRect.bottom + 55);  
	}  
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.d("mmm", "in cropCarvas onDraw....firstFlag = " + firstDraw);

		if (firstDraw) { // 首次绘制时计算显示区域
			// Deferred to the first draw, when the view is laid out and its image matrix places
			// the bitmap; updateShades is skipped on this pass.
			updateDisplayRect();
			firstDraw = false;
			borderPaint.setColor(Color.RED);
			System.out.println("Width: " + ((displayRect.right - displayRect.left)));
			System.out.println("Height: " + (displayRect.bottom - displayRect.top));

			System.out.println("Width: " + this.getDrawable().getIntrinsicWidth()); 
			System.out.println("Height: " + this.getDrawable().getIntrinsicHeight());
			
		} else {
			updateShades();
		}
		
		// The border is drawn white whatever colour touch handling set, because this assignment
		// comes last before drawing.
		borderPaint.setColor(Color.WHITE);
		canvas.drawRect(cropRect, borderPaint);
		
		 canvas.drawRect(leftShade, shadePaint);  
		 canvas.drawRect(rightShade, shadePaint);  
		 canvas.drawRect(topShade, shadePaint);  
		 canvas.drawRect(bottomShade, shadePaint);  
		 
		// The dot drawable is decoded on every draw and stretched into each handle square.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.dot);  
		
		canvas.drawBitmap(bitmap, null, topLeftHandle, borderPaint);
		canvas.drawBitmap(bitmap, null, bottomLeftHandle, borderPaint);
		canvas.drawBitmap(bitmap, null, topRightHandle, borderPaint);
		canvas.drawBitmap(bitmap, null, bottomRightHandle, borderPaint);
	}
	
	/**
	 * A press inside the inset crop area starts a move with dragMode still -1, and a press near a
	 * corner selects that handle. While dragging, each move event either resizes through
	 * moveByMode or shifts the rectangle by the change since the last event. Release or cancel
	 * ends the drag. Events not returned early go to ImageView.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		borderPaint.setColor(Color.RED);
		if( event.getAction() == MotionEvent.ACTION_DOWN && touchReady)
		{
			
			lastX = (int) event.getX();
			lastY = (int) event.getY();
				
				
		if(isPointInCrop((float)lastX, (float)lastY))
		{
			dragging = true;
			borderPaint.setColor(Color.GREEN);
			invalidate();
			return true;
		}else if(pickHandle((int)event.getX(),(int)event.getY()))
		{
			dragging = true;
			borderPaint.setColor(Color.RED);
			return true;
		}
	 }
		if( event.getAction() == MotionEvent.ACTION_MOVE && dragging )
		{
			if( moveByMode((int) event.getX(), (int) event.getY()) )
			{
					
				return true;
			}else if(!(cropRect.left == displayRect.left && cropRect.top == displayRect.top && cropRect.right == displayRect.right && cropRect.bottom == displayRect.bottom)){
				moveCropRect((int) event.getX() - lastX, (int) event.getY() - lastY);
				// Advances the reference point so that the next move uses only the new delta.
				lastX = (int) event.getX();
				lastY = (int) event.getY();
			}
		}
		
		if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL )
		{
			dragMode = -1;
			invalidate();
			dragging = false;
		}
		 return super.onTouchEvent(event);
	}
}
