/*
 * A dialog without a window title, showing a title, a message and yes/no buttons from self_dialog.
 * Callers set the texts and give each button a label and a callback. Tapping outside does not
 * close it, and the buttons do not dismiss it themselves, so a callback must do that if the dialog
 * should close. The buttons are protected so that subclasses can change them.
 */
package com.solnovan.solnoVan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solnovan.solnoVan.R;

/**
 * 带标题、内容和“是”“否”两个按钮的对话框
 */
public class SelfDialog extends Dialog {

	public interface onYesOnclickListener {
		void onYesClick();
	}

	public interface onNoOnclickListener {
		void onNoClick();
	}

	private final TextView mTitle;
	private final TextView mMessage;
	protected final Button mYes;
	protected final Button mNo;

	public SelfDialog(Context context) {
		super(context);
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.self_dialog);
		setCanceledOnTouchOutside(false);
		mTitle = (TextView) findViewById(R.id.title);
		mMessage = (TextView) findViewById(R.id.message);
		mYes = (Button) findViewById(R.id.yes);
		mNo = (Button) findViewById(R.id.no);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	/**
	 * Each call replaces the button's earlier listener; the callback runs on every click.
	 */
	public void setYesOnclickListener(String label, final onYesOnclickListener listener) {
		mYes.setText(label);
		mYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onYesClick();
			}
		});
	}

	public void setNoOnclickListener(String label, final onNoOnclickListener listener) {
		mNo.setText(label);
		mNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onNoClick();
			}
		});
	}
}
