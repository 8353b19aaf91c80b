/*
 * Speaks the name of an incoming caller, and optionally SMS senders and texts, using one activity
 * and the fragment it hosts. The activity applies the saved dark or light Holo theme and recreates
 * itself when the menu flips that theme. The fragment owns the settings store, the text-to-speech
 * engine and both broadcast receivers. It hands itself to every listener and receiver, which call
 * back into its save, lookup and speak helpers. On creation it restores the saved toggles,
 * messages and speech rate.
 */
package com.calralix.caller;

import android.app.Activity;
import android.app.Fragment;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.PhoneLookup;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

public class CallerNameTalker extends Activity {

	static final int DARK_THEME = 0, WHITE_THEME = 1;
	static int SELECTED_THEME = DARK_THEME;

	/**
	 * Every part of the app reads and writes this one private "settings" file.
	 */
	static SharedPreferences getSettings(Activity activity) {
		return activity.getSharedPreferences("settings", MODE_PRIVATE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be chosen before super.onCreate, so the views built afterwards use it.
		SELECTED_THEME = getSettings(this).getInt("theme", DARK_THEME);
		setTheme(SELECTED_THEME == WHITE_THEME ? android.R.style.Theme_Holo_Light : android.R.style.Theme_Holo);
		super.onCreate(savedInstanceState);
		// After a recreate the fragment manager restores the old fragment, so adding one only on a
		// fresh start avoids two stacked fragments.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(android.R.id.content, new PlaceholderFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Theme");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu has only one item, so any selection flips between the two themes.
		SELECTED_THEME = SELECTED_THEME == WHITE_THEME ? DARK_THEME : WHITE_THEME;
		getSettings(this).edit().putInt("theme", SELECTED_THEME).apply();
		// recreate runs onCreate again, which rereads the value just saved; apply updates the
		// in-memory preferences at once.
		recreate();
		return true;
	}

	public static class PlaceholderFragment extends Fragment {

		static final String ON = "ON", OFF = "OFF";
		static final float RATE_VERY_SLOW = 0.5f, RATE_SLOW = 0.75f, RATE_NORMAL = 1.0f, RATE_FAST = 1.5f;

		final String[] arr_speed = { "Very Slow", "Slow", "Normal", "Fast" };

		ToggleButton btnDetectOnOff, btnSmsOnOff, btnSMSContOnOff;
		View layReadSmsStatus;
		TextView senderNameStatus, readSMSStatus;
		String msgBefore, msgAfter;
		TextToSpeech tts;
		SharedPreferences settings;

		/**
		 * Each receiver holds this fragment and is registered with its filter only while its
		 * toggle is on.
		 */
		final SayCallReceiver sayCallReceiver = new SayCallReceiver(this);
		final IntentFilter callIntentFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		final SaySmsReceiver saySmsReceiver = new SaySmsReceiver(this);
		final IntentFilter smsIntentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View root = inflater.inflate(R.layout.fragment_caller_name_talker, container, false);
			settings = getSettings(getActivity());
			tts = new TextToSpeech(getActivity(), null);

			btnDetectOnOff = root.findViewById(R.id.btnDetectOnOff);
			btnSmsOnOff = root.findViewById(R.id.btnSmsOnOff);
			btnSMSContOnOff = root.findViewById(R.id.btnSMSContOnOff);
			layReadSmsStatus = root.findViewById(R.id.layReadSmsStatus);
			senderNameStatus = root.findViewById(R.id.senderNameStatus);
			readSMSStatus = root.findViewById(R.id.readSMSStatus);

			root.findViewById(R.id.layDetectStatus).setOnClickListener(new DetectToggleClickListener(this));
			root.findViewById(R.id.laySmsStatus).setOnClickListener(new SmsToggleClickListener(this));
			layReadSmsStatus.setOnClickListener(new SmsContToggleClickListener(this));
			// The check listeners are attached before the saved states are applied below.
			// Restoring a saved true state therefore fires them and registers the receivers. A
			// saved false leaves the button unchanged and fires nothing.
			btnDetectOnOff.setOnCheckedChangeListener(new DetectCheckListener(this));
			btnSmsOnOff.setOnCheckedChangeListener(new SmsNameCheckListener(this));
			btnSMSContOnOff.setOnCheckedChangeListener(new SmsReadCheckListener(this));
			root.findViewById(R.id.btnBeforeMessage).setOnClickListener(new EnterBeforeMessageClickListener(this));
			root.findViewById(R.id.btnAfterMessage).setOnClickListener(new EnterAfterMessageClickListener(this));
			root.findViewById(R.id.btnVoiceSpeed).setOnClickListener(new VoiceSpeedClickListener(this));
			root.findViewById(R.id.btnSpeak).setOnClickListener(new SpeakClickListener(this));
			root.findViewById(R.id.btnAbout).setOnClickListener(new AboutAppClickListener(this));

			msgBefore = settings.getString("Before Message", "Call from");
			msgAfter = settings.getString("AfterMessage", "");
			// The saved index picks a rate: the default 2 gives 1.0 and 3 gives 1.5.
			tts.setSpeechRate(new float[] { RATE_VERY_SLOW, RATE_SLOW, RATE_NORMAL, RATE_FAST }[getVoiceSpeed()]);
			btnDetectOnOff.setChecked(settings.getBoolean("detect_status", false));
			btnSmsOnOff.setChecked(settings.getBoolean("sms_name_status", false));
			btnSMSContOnOff.setChecked(settings.getBoolean("read_sms_status", false));
			// The read-SMS row is usable only while sender names are announced.
			layReadSmsStatus.setEnabled(btnSmsOnOff.isChecked());
			return root;
		}

		@Override
		public void onDestroy() {
			// The next fragment registers its own receivers, so this one's stop announcing.
			if (btnDetectOnOff.isChecked()) {
				// Each toggle's checked state tracks whether its receiver is registered, so only
				// registered receivers are removed here.
				getActivity().unregisterReceiver(sayCallReceiver);
			}
			if (btnSmsOnOff.isChecked()) {
				getActivity().unregisterReceiver(saySmsReceiver);
			}
			// Releases the speech engine; a recreated fragment builds its own.
			tts.shutdown();
			super.onDestroy();
		}

		String getBeforeMessage() {
			return msgBefore;
		}

		String getAfterMessage() {
			return msgAfter;
		}

		// Speaks a name between the before and after messages; QUEUE_ADD queues it after speech in progress.
		void sayName(String name) {
			// With the default "Call from" and an empty after message, a name X is spoken as "Call
			// from X ", ending in a space.
			tts.speak(getBeforeMessage() + " " + name + " " + getAfterMessage(), TextToSpeech.QUEUE_ADD, null);
		}

		int getVoiceSpeed() {
			// This is an index from 0 to 3 into both arr_speed and the rate table; the default 2
			// is "Normal".
			return settings.getInt("voice_speed", 2);
		}

		void saveString(String key, String value) {
			settings.edit().putString(key, value).apply();
		}

		void saveStatus(String key, boolean value) {
			settings.edit().putBoolean(key, value).apply();
		}

		void saveInt(String key, int value) {
			settings.edit().putInt(key, value).apply();
		}

		// The contact's display name for a number, or the number itself when none is found.
		String getContactName(String number) {
			// The number is URI-encoded into the phone-lookup filter path, and the only column
			// requested is the display name, so index 0 is that name.
			Cursor cursor = getActivity().getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
					new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor == null) {
				return number;
			}
			try {
				// No matching row falls back to the raw number, and finally closes the cursor on
				// either return.
				return cursor.moveToFirst() ? cursor.getString(0) : number;
			} finally {
				cursor.close();
			}
		}
	}
}
