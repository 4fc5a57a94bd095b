/*
 * The same dialog with the "no" button hidden, leaving one confirm button.
 */
package com.solnovan.solnoVan.view;

import android.content.Context;
import android.view.View;

/**
 * 只有一个确认按钮的提示对话框
 */
public class SelfDialog1 extends SelfDialog {

	public SelfDialog1(Context context) {
		super(context);
		mNo.setVisibility(View.GONE);
	}
}
