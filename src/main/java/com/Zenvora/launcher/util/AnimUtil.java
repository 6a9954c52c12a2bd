/*
 * Builds configured view animations from one shared instance: single scale, alpha and translate
 * animations, and sets that combine them over the same duration. The combined builders reuse the
 * single ones, so pivots, easing and start timing come from those. getInstant keeps one instance
 * and records the last context passed in.
 */
package com.Zenvora.launcher.util;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtil {
	public static AnimUtil animUtil;
	private static Context mContext;

	public static AnimUtil getInstant(Context mContext){
		AnimUtil.mContext = mContext;
		if(animUtil == null){
			animUtil = new AnimUtil();
		}
		return animUtil;
	}

	/**
	 * 获取缩放动画
	 */
	public Animation getScaleAnim(float fromX,float toX,float fromY,float toY,
			float pivotXValue,float pivotYValue,long duraing,boolean isOver){
		// Pivot values are fractions of the view's own size, so 0.5f, 0.5f scales about the
		// center.
		ScaleAnimation anim = new ScaleAnimation(fromX,toX,fromY,toY,Animation.RELATIVE_TO_SELF,pivotXValue,Animation.RELATIVE_TO_SELF,pivotYValue);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(duraing);
		// isOver keeps the final scale after the animation ends.
		anim.setFillAfter(isOver);
		anim.startNow();
		return anim;
	}
	
	public Animation getScaleApaleAnim(float fromX,float toX,float fromY,float toY,
			float pivotXValue,float pivotYValue,float apaleF,float apaleT,long duraing,boolean isOver){
		// false lets each child keep its own interpolator, so only the scale uses the
		// accelerate-decelerate curve set above.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(getScaleAnim(fromX, toX, fromY, toY, pivotXValue, pivotYValue, duraing, isOver));
		animationSet.addAnimation(getApaleAnim(apaleF, apaleT, duraing));
		animationSet.setFillAfter(isOver);
		animationSet.startNow();
		return animationSet;
	}

	public Animation getApaleAnim(float from,float to,long duraing){
		AlphaAnimation anim = new AlphaAnimation(from, to);
		anim.setDuration(duraing);
		return anim;
	}
	
	public Animation getThemeApaleAnim(float from,float to,long duraing){
		AlphaAnimation anim = new AlphaAnimation(from, to);
		anim.setDuration(duraing);
		// Unlike getApaleAnim, this keeps the end alpha after finishing and starts at once.
		anim.setFillAfter(true);
		anim.startNow();
		return anim;
	}

	public Animation getTranAnim(float xFrom,float xTo,float yFrom,float yTo,int duraing) {
		// The values are absolute pixel offsets from the view's laid-out position.
		TranslateAnimation ta = new TranslateAnimation(xFrom, xTo, yFrom,yTo);
		ta.setDuration(duraing);
		ta.startNow();
		return ta;
	}
	
	public Animation getTranAnimForTheme(float xFrom,float xTo,float yFrom,float yTo,int duraing) {
		// Offsets are multiples of the view's size; 1f moves it by one full width or height.
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, xFrom, Animation.RELATIVE_TO_SELF, xTo, Animation.RELATIVE_TO_SELF, yFrom, Animation.RELATIVE_TO_SELF, yTo);
		ta.setDuration(duraing);
		ta.startNow();
		return ta;
	}
	
	public Animation getTranAnimTwo(int x, int y,long duraing) {
		// Starts at the view's position and ends x, y pixels away; x=100, y=0 slides it 100 pixels
		// right.
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,Animation.ABSOLUTE, x, 
				Animation.RELATIVE_TO_SELF, 0f,Animation.ABSOLUTE, y);
		ta.setDuration(duraing);
		ta.startNow();
		return ta;
	}
	
	public Animation getTranScaleAnim(float sfx,float stx,float sfy,float sty,int tx,int ty,long duraing,boolean isOver){
		AnimationSet animationSet = new AnimationSet(false);
		// The child scale never fills after itself, so the set's isOver alone decides whether the
		// end state stays.
		animationSet.addAnimation(getScaleAnim(sfx, stx, sfy, sty, 0.5f, 0.5f, duraing, false));
		animationSet.addAnimation(getTranAnimTwo(tx, ty, duraing));
		animationSet.setFillAfter(isOver);
		animationSet.startNow();
		return animationSet;
	}
	public Animation getTranScaleApaleAnim(float sfx,float stx,float sfy,float sty,int tx,int ty,
			float apaleF,float apaleT,long duraing,boolean isOver){
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(getScaleAnim(sfx, stx, sfy, sty, 0.5f, 0.5f, duraing, false));
		animationSet.addAnimation(getTranAnimTwo(tx, ty, duraing));
		animationSet.addAnimation(getApaleAnim(apaleF, apaleT, duraing));
		animationSet.setFillAfter(isOver);
		animationSet.startNow();
		return animationSet;
	}
}
