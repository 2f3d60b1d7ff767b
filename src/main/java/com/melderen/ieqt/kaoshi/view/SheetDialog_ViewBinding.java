/*
 * Finds the close button and the grid in the popup's view tree and assigns them to the dialog's
 * fields, failing if either view is missing or of another type; unbind sets both fields back to
 * null.
 */
package com.melderen.ieqt.kaoshi.view;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrivel.teacherexam.R;

public class SheetDialog_ViewBinding implements Unbinder {
	private SheetDialog target;

	@UiThread
	public SheetDialog_ViewBinding(SheetDialog target) {
		this(target, target);
	}

	@UiThread
	public SheetDialog_ViewBinding(SheetDialog target, View source) {
		this.target = target;

		target.iconClose = Utils.findRequiredViewAsType(source, R.id.sheet_close, "field 'iconClose'", ImageButton.class);
		target.rvSheet = Utils.findRequiredViewAsType(source, R.id.rv_sheet, "field 'rvSheet'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SheetDialog target = this.target;
		// A second unbind call fails, since the target reference is dropped on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.iconClose = null;
		target.rvSheet = null;
	}
}
