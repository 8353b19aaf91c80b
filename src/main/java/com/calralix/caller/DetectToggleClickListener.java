/*
 * Flips the detection toggle when its view is tapped, so any checked-change listener on that
 * toggle runs just as it would for a direct tap.
 */
package com.calralix.caller;

import android.view.View;
import android.view.View.OnClickListener;

import com.calralix.caller.CallerNameTalker.PlaceholderFragment;

class DetectToggleClickListener implements OnClickListener{

	final PlaceholderFragment fragment;
	
	DetectToggleClickListener(PlaceholderFragment holder){
		this.fragment = holder;
	}
	
	@Override
	public void onClick(View v) {

		fragment.btnDetectOnOff.setChecked(!fragment.btnDetectOnOff.isChecked());
	}
}
