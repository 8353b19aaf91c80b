/*
 * Announces each received SMS through the fragment's speech engine by sender name or number. When
 * the read setting is on, it also speaks the message text, queued after any speech in progress.
 */
package com.calralix.caller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsMessage;

import com.calralix.caller.CallerNameTalker.PlaceholderFragment;

class SaySmsReceiver extends BroadcastReceiver{

	final PlaceholderFragment fragment;

	SaySmsReceiver(PlaceholderFragment holder){
		this.fragment = holder;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A long message comes in parts; their texts are joined.
		SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		// The sender of the first part names the whole message.
		String say = "SMS from " + fragment.getContactName(parts[0].getOriginatingAddress());
		// The read flag is checked on every message, so toggling it takes effect without
		// re-registering the receiver.
		if (fragment.settings.getBoolean("read_sms_status", false)) {
			say += " ";
			for (SmsMessage part : parts) {
				say += part.getMessageBody();
			}
		}
		fragment.tts.speak(say, TextToSpeech.QUEUE_ADD, null);
	}
}
