/*
 * Shows a single-choice dialog of the fragment's arr_speed labels. Picking one shows a toast,
 * saves its index as "voice_speed", maps the label to a speech rate on the fragment's
 * text-to-speech engine, and restarts call detection if it is on. Cancel only closes the dialog.
 */
package com.calralix.caller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.calralix.caller.CallerNameTalker.PlaceholderFragment;

class VoiceSpeedClickListener implements OnClickListener{

	final PlaceholderFragment fragment;
	
	VoiceSpeedClickListener(PlaceholderFragment holder){
		this.fragment = holder;
	}
	@Override
	public void onClick(View v) {

		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle("Set Voice Speed");

		// The stored index is preselected; Normal, item 2, when none is stored.
		int checked = fragment.getVoiceSpeed();

		builder.setSingleChoiceItems(fragment.arr_speed, checked, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Toast.makeText(fragment.getActivity(), "Voice speed set to : " + fragment.arr_speed[which], Toast.LENGTH_SHORT).show();

				fragment.saveInt("voice_speed", which);

				// Matching is by label text, so a label other than these four keeps the current
				// rate, although its index is still saved.
				String speed = fragment.arr_speed[which];

				if (speed.equals("Very Slow")) {
					fragment.tts.setSpeechRate(PlaceholderFragment.RATE_VERY_SLOW);
				} else if (speed.equals("Slow")) {
					fragment.tts.setSpeechRate(PlaceholderFragment.RATE_SLOW);
				} else if (speed.equals("Normal")) {
					fragment.tts.setSpeechRate(PlaceholderFragment.RATE_NORMAL);
				} else if (speed.equals("Fast")) {
					fragment.tts.setSpeechRate(PlaceholderFragment.RATE_FAST);
				}

				// if call detection is on, toggle it off and on again
				if (fragment.btnDetectOnOff.isChecked()) {
					// Each call changes the state, so the toggle's checked-change listener runs
					// once for off and again for on, stopping and restarting whatever it controls.
					fragment.btnDetectOnOff.setChecked(false);
					fragment.btnDetectOnOff.setChecked(true);
				}
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	

}
