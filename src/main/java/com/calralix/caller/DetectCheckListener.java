/*
 * Keeps the call-detect toggle, its saved setting and the call receiver in step. Each change first
 * saves the new state, then registers or unregisters the fragment's phone-state receiver with the
 * activity.
 */
package com.calralix.caller;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.calralix.caller.CallerNameTalker.PlaceholderFragment;

class DetectCheckListener implements OnCheckedChangeListener{

	final PlaceholderFragment fragment;
	
	DetectCheckListener(PlaceholderFragment holder){
		this.fragment = holder;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.saveStatus("detect_status", isChecked);
		// Calls are announced only while the phone-state receiver is registered.
		if(isChecked){
			fragment.getActivity().registerReceiver(fragment.sayCallReceiver, fragment.callIntentFilter);
		}else{
			fragment.getActivity().unregisterReceiver(fragment.sayCallReceiver);
		}
	}

}
