/*
 * Alert dialog whose body is inflated from the security-code layout and whose title is the given
 * string; it adds no buttons or input handling itself.
 */
package com.solnovan.solnoVan.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solnovan.solnoVan.R;

/**
 * 用来修改安全码的dialog
 */
public class ModifySecurityCodeDialog extends AlertDialog {

	protected ModifySecurityCodeDialog(Context context, String title) {
		super(context);
		LayoutInflater layout = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layout.inflate(R.layout.modify_security_code, null);
		setView(view);
		setTitle(title);
	}
}
