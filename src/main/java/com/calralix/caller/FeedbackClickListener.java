package com.calralix.caller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class FeedbackClickListener implements OnClickListener{

	final AboutAppClickListener about;

	FeedbackClickListener(AboutAppClickListener about){
		this.about = about;
	}

	@Override
	public void onClick(View v) {
		// Opens the app's store page, where the user rates it and leaves feedback.
		Activity activity = about.fragment.getActivity();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
