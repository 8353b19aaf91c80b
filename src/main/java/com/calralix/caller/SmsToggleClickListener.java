/*
 * Flips the SMS toggle on each tap and enables the read-SMS status row only while the toggle is
 * on.
 */
package com.calralix.caller;

import android.view.View;
import android.view.View.OnClickListener;

import com.calralix.caller.CallerNameTalker.PlaceholderFragment;

class SmsToggleClickListener implements OnClickListener{

	final PlaceholderFragment fragment;
	
	SmsToggleClickListener(PlaceholderFragment holder){
		this.fragment = holder;
	}
	@Override
	public void onClick(View v) {
		// Computed once, so the toggle and the row get the same value.
		boolean b = !fragment.btnSmsOnOff.isChecked();

		fragment.btnSmsOnOff.setChecked(b);

		fragment.layReadSmsStatus.setEnabled(b);
	}

}
