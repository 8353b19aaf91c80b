/*
 * Robolectric tests drive the real activity and fragment. start builds the activity once per test
 * and returns its fragment. click and broadcast act, then run queued main-looper work, and
 * registered asks whether any receiver on the application accepts an action. Assertions read the
 * shared settings file, the fragment's fields and views, and the shadow speech engine's spoken
 * text. A test content provider answers contact lookups, and until it is registered names fall
 * back to numbers.
 */
package com.calralix.caller;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.Color;
import android.net.Uri;
import android.os.*;
import android.provider.*;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import com.calralix.caller.CallerNameTalker.PlaceholderFragment;

@RunWith(RobolectricTestRunner.class)
public class CallerNameTalkerTest {

	static final String SMS = Telephony.Sms.Intents.SMS_RECEIVED_ACTION;
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences settings = app.getSharedPreferences("settings", 0);
	/**
	 * start reuses this controller, so repeated calls in one test look up whichever fragment
	 * currently sits in the activity's content view.
	 */
	ActivityController<CallerNameTalker> controller;

	PlaceholderFragment start() {
		if (controller == null) {
			controller = Robolectric.buildActivity(CallerNameTalker.class).setup();
		}
		return (PlaceholderFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
	}

	static void click(PlaceholderFragment fragment, int id) {
		fragment.getView().findViewById(id).performClick();
		// Lets work the click posted to the main looper run before the test checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean registered(String action) {
		// Matches on the action alone.
		return shadowOf(app).hasReceiverForIntent(new Intent(action));
	}

	void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The engine keeps its rate in a private parameter bundle as an int scaled by 100, so a rate
	 * of 1.5 reads back as 150.
	 */
	static int rate(TextToSpeech tts) throws Exception {
		Field params = TextToSpeech.class.getDeclaredField("mParams");
		params.setAccessible(true);
		return ((Bundle) params.get(tts)).getInt("rate");
	}

	@Test
	public void startRestoresSavedSettings() throws Exception {
		// Saved before start, so onCreateView restores them; speed index 3 maps to the fast rate.
		settings.edit().putBoolean("detect_status", true).putBoolean("sms_name_status", true).putBoolean("read_sms_status", true)
				.putString("Before Message", "Hello").putString("AfterMessage", "is calling").putInt("voice_speed", 3).commit();
		PlaceholderFragment fragment = start();
		// Restoring both toggles to true fires their listeners, which set these status texts.
		assertEquals("SMS sender name is ON SMS read is ON", fragment.senderNameStatus.getText() + " " + fragment.readSMSStatus.getText());
		assertTrue(fragment.layReadSmsStatus.isEnabled() && registered(SMS) && registered(ACTION_PHONE_STATE_CHANGED));
		// Builds the sentence sayName would speak around a sample name, checking that both saved
		// messages were restored.
		assertEquals("Hello Arjun Desai is calling", fragment.getBeforeMessage() + " Arjun Desai " + fragment.getAfterMessage());
		assertEquals(150, rate(fragment.tts));
	}

	@Test
	public void smsRowTogglesSenderName() {
		PlaceholderFragment fragment = start();
		click(fragment, R.id.laySmsStatus);
		assertEquals("SMS sender name is ON", "" + fragment.senderNameStatus.getText());
		assertTrue(settings.getBoolean("sms_name_status", false) && registered(SMS) && fragment.layReadSmsStatus.isEnabled());
		click(fragment, R.id.laySmsStatus);
		assertEquals("SMS sender name is OFF", "" + fragment.senderNameStatus.getText());
		// Turning sender names off also removes the SMS receiver and disables the read-SMS row.
		assertFalse(settings.getBoolean("sms_name_status", true) || registered(SMS) || fragment.layReadSmsStatus.isEnabled());
	}

	@Test
	public void readSmsRowTogglesRead() {
		PlaceholderFragment fragment = start();
		click(fragment, R.id.layReadSmsStatus);
		assertEquals("SMS read is ON", "" + fragment.readSMSStatus.getText());
		assertTrue(fragment.btnSMSContOnOff.isChecked() && settings.getBoolean("read_sms_status", false));
	}

	// Opens a message dialog, checks the text that it shows, types another and taps OK or Cancel.
	static TextView enterMessage(PlaceholderFragment fragment, int button, String shown, String typed, int tap) {
		click(fragment, button);
		// The dialog the click just showed; its field starts with the current message.
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog.findViewById(R.id.txtMessage);
		assertEquals(shown, "" + message.getText());
		message.setText(typed);
		dialog.findViewById(tap).performClick();
		// Both OK and Cancel must close the dialog.
		assertFalse(dialog.isShowing());
		return message;
	}

	@Test
	public void beforeMessageIsEditedAndSaved() {
		PlaceholderFragment fragment = start();
		enterMessage(fragment, R.id.btnBeforeMessage, "Call from", "Hi", R.id.btnCancel);
		// Cancel kept the default, so the field still shows it; OK with an empty entry stores an
		// empty string.
		enterMessage(fragment, R.id.btnBeforeMessage, "Call from", "", R.id.btnOk);
		// Both the field and the saved value are empty, so their concatenation is empty.
		assertEquals("", fragment.msgBefore + settings.getString("Before Message", null));
	}

	@Test
	public void afterMessageIsEditedAndSaved() {
		PlaceholderFragment fragment = start();
		// The after message defaults to empty.
		enterMessage(fragment, R.id.btnAfterMessage, "", "is calling", R.id.btnOk);
		assertEquals("is calling", fragment.msgAfter);
		assertEquals("is calling", settings.getString("AfterMessage", null));
	}

	@Test
	public void voiceSpeedIsChosenAndSaved() throws Exception {
		PlaceholderFragment fragment = start();
		click(fragment, R.id.btnVoiceSpeed);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(fragment.arr_speed, shadowOf(dialog).getItems());
		// The default index 2 is checked when the dialog first opens.
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(0);
		assertEquals("Voice speed set to : Very Slow", ShadowToast.getTextOfLatestToast());
		click(fragment, R.id.btnVoiceSpeed);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Picking item 0 saved it at once, so the reopened dialog checks it.
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(0, settings.getInt("voice_speed", -1));
		// Closing with the negative button keeps index 0, which is rate 0.5, read back as 50.
		assertEquals(50, rate(fragment.tts));
	}

	@Test
	public void speakSaysSampleNameBetweenMessages() {
		PlaceholderFragment fragment = start();
		click(fragment, R.id.btnSpeak);
		// The after message is empty, so the spoken text ends in a space.
		assertEquals("Call from Arjun Desai ", shadowOf(fragment.tts).getLastSpokenText());
	}

	@Test
	public void aboutFeedbackOpensStorePage() {
		click(start(), R.id.btnAbout);
		ShadowDialog.getLatestDialog().findViewById(R.id.txtFeedback).performClick();
		// The feedback link starts a view intent for this package's store page.
		Intent store = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.calralix.caller", store.getAction() + " " + store.getDataString());
	}

	@Test
	public void themeItemRecreatesInWhite() {
		start();
		// The only menu item is at index 0; idling lets the recreation finish.
		shadowOf(controller.get()).clickMenuItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.R.style.Theme_Holo_Light, controller.get().getThemeResId());
		assertEquals(CallerNameTalker.WHITE_THEME, settings.getInt("theme", -1));
		// After the recreate, start finds the new fragment, and in the light theme the message
		// field's text is black.
		assertEquals(Color.BLACK, enterMessage(start(), R.id.btnBeforeMessage, "Call from", "", R.id.btnCancel).getCurrentTextColor());
	}

	// Stand-in for the phone's contacts app, which knows one number.
	public static class Contacts extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(columns);
			// The lookup puts the number in the last path segment. Only one number yields a row;
			// any other gives an empty cursor, so the app speaks the number.
			if (uri.getLastPathSegment().equals("5551234")) cursor.addRow(new Object[] { "Meera Rao" });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	void call(String state, String number) {
		broadcast(new Intent(ACTION_PHONE_STATE_CHANGED).putExtra(EXTRA_STATE, state).putExtra(EXTRA_INCOMING_NUMBER, number));
	}

	@Test
	public void ringingCallIsAnnouncedByName() {
		PlaceholderFragment fragment = start();
		click(fragment, R.id.layDetectStatus);
		// Before the provider is registered no name is found, so the number itself is spoken.
		call(EXTRA_STATE_RINGING, "5551234");
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		call(EXTRA_STATE_RINGING, "5551234");
		call(EXTRA_STATE_RINGING, "5550000");
		// An unknown number is spoken as is. An off-hook state, and a ring after detection is
		// switched off, add nothing, leaving three entries.
		call(EXTRA_STATE_OFFHOOK, "5551234");
		click(fragment, R.id.layDetectStatus);
		call(EXTRA_STATE_RINGING, "5551234");
		assertEquals(Arrays.asList("Call from 5551234 ", "Call from Meera Rao ", "Call from 5550000 "), shadowOf(fragment.tts).getSpokenTextList());
	}

	@Test
	public void smsIsAnnouncedAndRead() {
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		PlaceholderFragment fragment = start();
		// A GSM SMS-DELIVER from 5551234 saying "hi", sent as two parts.
		byte[] pdu = { 0, 4, 7, (byte) 0x81, 0x55, 0x15, 0x32, (byte) 0xF4, 0, 0, 0x62, 0x21, 0x61, 0x21, 0, 0, 0, 2, (byte) 0xE8, 0x34 };
		// The same part is sent twice, so reading the text joins its body twice.
		Intent sms = new Intent(SMS).putExtra("format", "3gpp").putExtra("pdus", new Object[] { pdu, pdu });
		click(fragment, R.id.laySmsStatus);
		// Only sender names are on here, so just the name is said. The later broadcasts add the
		// text, then nothing once the receiver is gone.
		broadcast(sms);
		click(fragment, R.id.layReadSmsStatus);
		broadcast(sms);
		click(fragment, R.id.laySmsStatus);
		broadcast(sms);
		assertEquals(Arrays.asList("SMS from Meera Rao", "SMS from Meera Rao hihi"), shadowOf(fragment.tts).getSpokenTextList());
	}
}
