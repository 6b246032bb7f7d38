/*
 * Shows a short toast whose text is parsed from an HTML string, using a custom inflated layout
 * placed horizontally centered near the bottom of the screen.
 */
package com.peltemex.translatorkeyboard.toaster;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.peltemex.translatorkeyboard.R;

public abstract class Toaster {

	public static void toast(Context context, String html) {

		View layout = LayoutInflater.from(context).inflate(
				R.layout.toaster, null);
		TextView text = (TextView) layout.findViewById(R.id.toasterLabel);


		text.setText(Html.fromHtml(html));

		final Toast toast = new Toast(context);
		// The y offset of 50 lifts the toast that many pixels above the bottom edge.
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 50);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);

		toast.show();

	}

}
