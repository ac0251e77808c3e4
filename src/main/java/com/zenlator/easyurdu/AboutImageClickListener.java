package com.zenlator.easyurdu;

import android.app.Activity;
import android.view.View;

/**
 * Tapping the about screen's image closes the screen.
 */
public class AboutImageClickListener implements View.OnClickListener {

	private final Activity activity;

	public AboutImageClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Takes any Activity; finishing returns to whichever screen opened this one.
		activity.finish();
	}
}
