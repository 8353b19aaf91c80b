package com.calralix.caller;

import android.view.View;
import android.view.View.OnClickListener;

import com.calralix.caller.CallerNameTalker.PlaceholderFragment;

class SpeakClickListener implements OnClickListener{

	final PlaceholderFragment fragment;
	
	SpeakClickListener(PlaceholderFragment holder){
		this.fragment = holder;
	}
	
	@Override
	public void onClick(View v) {

		// Speaks a fixed sample name between the user's before and after messages, so the wording
		// can be previewed.
		// QUEUE_ADD appends, so repeated taps queue up instead of cutting off speech in progress.
		fragment.sayName("Arjun Desai");
	}
}
