/*
 * Shows a full-width, untitled dialog when its view is tapped, built from an inflated layout whose
 * feedback text gets its own click listener, which is handed this listener.
 */
package com.calralix.caller;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calralix.caller.CallerNameTalker.PlaceholderFragment;

class AboutAppClickListener implements OnClickListener{

	final PlaceholderFragment fragment;
	
	AboutAppClickListener(PlaceholderFragment holder){
		this.fragment = holder;
	}
	@Override
	public void onClick(View v) {
		Dialog about = new Dialog(fragment.getActivity());
		// The no-title feature has to be requested before setContentView, because a window rejects
		// feature requests once content is set.
		about.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_about_app, null);

		TextView txtFeedBack = dialogView.findViewById(R.id.txtFeedback);

		txtFeedBack.setOnClickListener(new FeedbackClickListener(this));

		about.setContentView(dialogView);

		// Sized after the content is set and before show, since inflating with a null parent drops
		// the root view's own width and height.
		WindowManager.LayoutParams params = about.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		about.getWindow().setAttributes(params);
		
		about.show();
	}

}
