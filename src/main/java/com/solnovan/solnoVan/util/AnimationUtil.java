/*
 * Builds one-second slide animations sized by the view's own height: one moves a view down out of
 * its place, and the other brings it up from one height below back into place.
 */
package com.solnovan.solnoVan.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画类
 */
public class AnimationUtil {

	private final static String TAG = AnimationUtil.class.getSimpleName();

	/**
	 * 滑出底部以外，并隐藏
	 */
	public static TranslateAnimation moveToViewBottom() {
		// Y runs from 0 to 1.0 of the view's height, so a 200 px tall view ends 200 px lower while
		// X stays fixed.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(1000);
		return mHiddenAction;
	}

	/**
	 * 显示到屏幕显示区域
	 */
	public static TranslateAnimation moveToViewLocation() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(1000);
		return mHiddenAction;
	}
}
