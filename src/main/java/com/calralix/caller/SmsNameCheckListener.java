/*
 * Responds to the SMS sender name switch by updating its status label and saving the state under
 * "sms_name_status". It then registers the fragment's SMS receiver when the switch is checked and
 * unregisters it when unchecked.
 */
package com.calralix.caller;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.calralix.caller.CallerNameTalker.PlaceholderFragment;

class SmsNameCheckListener implements OnCheckedChangeListener{

	final PlaceholderFragment fragment;
	
	SmsNameCheckListener(PlaceholderFragment holder){
		this.fragment = holder;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.senderNameStatus.setText("SMS sender name is " + (isChecked ? PlaceholderFragment.ON : PlaceholderFragment.OFF));

		fragment.saveStatus("sms_name_status", isChecked);
		if(isChecked){
			fragment.getActivity().registerReceiver(fragment.saySmsReceiver, fragment.smsIntentFilter);
		}else{
			// Relies on an earlier check having registered the receiver, because
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered.
			fragment.getActivity().unregisterReceiver(fragment.saySmsReceiver);
		}
	}

}
