/*
 * Sets one of two Roboto fonts from the app's assets on a TextView or Button. Each call loads the
 * Typeface again with Typeface.createFromAsset, so nothing is cached between calls. The file must
 * exist in assets under exactly that name, or the call throws instead of falling back to a default
 * font.
 */
package com.garletia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

public class FontManage {

	public static void setRobotoRegular(Context context, TextView txtView) {
		Typeface custom_font = Typeface.createFromAsset(context.getAssets(),
				"Roboto-Regular.ttf");
		txtView.setTypeface(custom_font);
	}

	/**
	 * Button extends TextView, so this overload does the same work as the TextView one.
	 */
	public static void setRobotoRegular(Context context, Button btnView) {
		Typeface custom_font = Typeface.createFromAsset(context.getAssets(),
				"Roboto-Regular.ttf");
		btnView.setTypeface(custom_font);
	}

	public static void setRobotoMedium(Context context, TextView txtView) {
		Typeface custom_font = Typeface.createFromAsset(context.getAssets(),
				"Roboto-Medium.ttf");
		txtView.setTypeface(custom_font);
	}

	public static void setRobotoMedium(Context context, Button btnView) {
		Typeface custom_font = Typeface.createFromAsset(context.getAssets(),
				"Roboto-Medium.ttf");
		btnView.setTypeface(custom_font);
	}

}
