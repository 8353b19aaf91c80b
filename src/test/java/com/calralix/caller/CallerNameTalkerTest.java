package com.calralix.caller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.calralix.caller.CallerNameTalker.PlaceholderFragment;

@RunWith(RobolectricTestRunner.class)
public class CallerNameTalkerTest {

	final SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
	ActivityController<CallerNameTalker> controller;

	PlaceholderFragment start() {
		controller = Robolectric.buildActivity(CallerNameTalker.class).setup();
		return (PlaceholderFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
	}

	static void click(PlaceholderFragment fragment, int id) {
		fragment.getView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(TextView view) {
		return view.getText().toString();
	}

	static boolean smsReceiverRegistered() {
		return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("android.provider.Telephony.SMS_RECEIVED"));
	}

	static int rate(TextToSpeech tts) throws Exception {
		Field params = TextToSpeech.class.getDeclaredField("mParams");
		params.setAccessible(true);
		return ((Bundle) params.get(tts)).getInt("rate");
	}

	@Test
	public void startRestoresSavedSettings() throws Exception {
		settings.edit().putBoolean("sms_name_status", true).putBoolean("read_sms_status", true)
				.putString("Before Message", "Hello").putString("AfterMessage", "is calling").putInt("voice_speed", 3).commit();
		PlaceholderFragment fragment = start();
		assertEquals("SMS sender name is ON", text(fragment.senderNameStatus));
		assertEquals("SMS read is ON", text(fragment.readSMSStatus));
		assertTrue(fragment.btnSMSContOnOff.isChecked() && fragment.layReadSmsStatus.isEnabled() && smsReceiverRegistered());
		assertEquals("Hello Arjun Desai is calling", fragment.getBeforeMessage() + " Arjun Desai " + fragment.getAfterMessage());
		assertEquals(150, rate(fragment.tts));
	}

	@Test
	public void smsRowTogglesSenderName() {
		PlaceholderFragment fragment = start();
		click(fragment, R.id.laySmsStatus);
		assertEquals("SMS sender name is ON", text(fragment.senderNameStatus));
		assertTrue(settings.getBoolean("sms_name_status", false) && smsReceiverRegistered() && fragment.layReadSmsStatus.isEnabled());
		click(fragment, R.id.laySmsStatus);
		assertEquals("SMS sender name is OFF", text(fragment.senderNameStatus));
		assertFalse(settings.getBoolean("sms_name_status", true) || smsReceiverRegistered() || fragment.layReadSmsStatus.isEnabled());
	}

	@Test
	public void readSmsRowTogglesRead() {
		PlaceholderFragment fragment = start();
		click(fragment, R.id.layReadSmsStatus);
		assertEquals("SMS read is ON", text(fragment.readSMSStatus));
		assertTrue(fragment.btnSMSContOnOff.isChecked() && settings.getBoolean("read_sms_status", false));
	}

	// Opens a message dialog, checks the text that it shows, types another and taps OK or Cancel.
	static TextView enterMessage(PlaceholderFragment fragment, int button, String shown, String typed, int tap) {
		click(fragment, button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = (TextView) dialog.findViewById(R.id.txtMessage);
		assertEquals(shown, text(message));
		message.setText(typed);
		dialog.findViewById(tap).performClick();
		assertFalse(dialog.isShowing());
		return message;
	}

	@Test
	public void beforeMessageIsEditedAndSaved() {
		PlaceholderFragment fragment = start();
		enterMessage(fragment, R.id.btnBeforeMessage, "Call from", "Hi", R.id.btnCancel);
		enterMessage(fragment, R.id.btnBeforeMessage, "Call from", "", R.id.btnOk);
		assertEquals("", fragment.msgBefore + settings.getString("Before Message", null));
	}

	@Test
	public void afterMessageIsEditedAndSaved() {
		PlaceholderFragment fragment = start();
		enterMessage(fragment, R.id.btnAfterMessage, "", "is calling", R.id.btnOk);
		enterMessage(fragment, R.id.btnAfterMessage, "is calling", "x", R.id.btnCancel);
		assertEquals("is calling", fragment.msgAfter);
		assertEquals("is calling", settings.getString("AfterMessage", null));
	}

	@Test
	public void voiceSpeedIsChosenAndSaved() throws Exception {
		PlaceholderFragment fragment = start();
		click(fragment, R.id.btnVoiceSpeed);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList(fragment.arr_speed), Arrays.asList(shadowOf(dialog).getItems()));
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(0);
		assertEquals("Voice speed set to : Very Slow", ShadowToast.getTextOfLatestToast());
		click(fragment, R.id.btnVoiceSpeed);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(0, settings.getInt("voice_speed", -1));
		assertEquals(50, rate(fragment.tts));
	}

	@Test
	public void speakSaysSampleNameBetweenMessages() {
		PlaceholderFragment fragment = start();
		click(fragment, R.id.btnSpeak);
		assertEquals("Call from Arjun Desai ", shadowOf(fragment.tts).getLastSpokenText());
	}

	@Test
	public void aboutFeedbackOpensStorePage() {
		click(start(), R.id.btnAbout);
		ShadowDialog.getLatestDialog().findViewById(R.id.txtFeedback).performClick();
		Intent store = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.calralix.caller", store.getAction() + " " + store.getDataString());
	}

	@Test
	public void themeItemRecreatesInWhite() {
		start();
		CallerNameTalker dark = controller.get();
		shadowOf(dark).clickMenuItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(dark, controller.get());
		assertEquals(android.R.style.Theme_Holo_Light, controller.get().getThemeResId());
		assertEquals(CallerNameTalker.WHITE_THEME, settings.getInt("theme", -1));
		PlaceholderFragment fragment = (PlaceholderFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
		assertEquals(Color.BLACK, enterMessage(fragment, R.id.btnBeforeMessage, "Call from", "", R.id.btnCancel).getCurrentTextColor());
	}
}
