/*
 * Handles phone-state broadcasts while the fragment has it registered. For a ringing call it looks
 * the number up in contacts and has the fragment speak the contact name, or the bare number when
 * no contact matches.
 */
package com.calralix.caller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.calralix.caller.CallerNameTalker.PlaceholderFragment;

class SayCallReceiver extends BroadcastReceiver{

	final PlaceholderFragment fragment;

	SayCallReceiver(PlaceholderFragment holder){
		this.fragment = holder;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		// Only a ringing call that carries its number is announced.
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE)) && number != null) {
			fragment.sayName(fragment.getContactName(number));
		}
	}
}
