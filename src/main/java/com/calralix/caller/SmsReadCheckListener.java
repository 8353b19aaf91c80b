/*
 * Keeps the SMS read status label in step with its switch and saves the state under
 * "read_sms_status". Unlike the sender name switch, it registers no receiver.
 */
package com.calralix.caller;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.calralix.caller.CallerNameTalker.PlaceholderFragment;

class SmsReadCheckListener implements OnCheckedChangeListener{

	final PlaceholderFragment fragment;
	
	SmsReadCheckListener(PlaceholderFragment holder){
		this.fragment  = holder;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.readSMSStatus.setText("SMS read is " + (isChecked ? PlaceholderFragment.ON : PlaceholderFragment.OFF));

		fragment.saveStatus("read_sms_status", isChecked);
	}

}
