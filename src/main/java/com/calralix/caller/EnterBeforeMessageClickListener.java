/*
 * Opens a translucent, untitled dialog for editing the message that precedes the name, prefilled
 * from msgBefore. OK saves the text under "Before Message" and copies it into msgBefore before
 * closing; Cancel closes without changing either.
 */
package com.calralix.caller;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.calralix.caller.CallerNameTalker.PlaceholderFragment;

class EnterBeforeMessageClickListener implements OnClickListener{
final PlaceholderFragment fragment;
	
	EnterBeforeMessageClickListener(PlaceholderFragment holder){
		this.fragment = holder;
	}
	@Override
	public void onClick(View v) {
		final Dialog dialog = new Dialog(fragment.getActivity(), android.R.style.Theme_Translucent);
		
		// Must come before setContentView, because a window accepts feature requests only until
		// content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
		final View dialogView;

		// The white layout is used only when the shared theme equals WHITE_THEME; any other value
		// falls back to the default layout.
		if (CallerNameTalker.SELECTED_THEME == CallerNameTalker.WHITE_THEME) {
			dialogView = inflater.inflate(R.layout.dialog_enter_message_white, null);
		} else {
			dialogView = inflater.inflate(R.layout.dialog_enter_message, null);
		}
		dialog.setContentView(dialogView);

		Button btnOk = dialogView.findViewById(R.id.btnOk);
		Button btnCancel = dialogView.findViewById(R.id.btnCancel);

		final EditText editMessage = dialogView.findViewById(R.id.txtMessage);
		editMessage.setText(fragment.msgBefore);

		btnOk.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// The key, with its space, differs in form from the after-message key, so each
				// message is stored under its own key.
				fragment.saveString("Before Message", editMessage.getText().toString());

				fragment.msgBefore = editMessage.getText().toString();
				dialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	

}
