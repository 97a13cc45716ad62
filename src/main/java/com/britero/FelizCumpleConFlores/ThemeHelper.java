/*
 * Looks up colorPrimary in the context's theme, following references to the final value, and
 * returns that value's raw data.
 */
package com.britero.FelizCumpleConFlores;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeHelper {
	/** The primary colour of the context's theme. */
	public static int getThemeColor(Context context) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
		return value.data;
	}
}
