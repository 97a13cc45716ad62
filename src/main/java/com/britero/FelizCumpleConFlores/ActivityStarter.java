/*
 * Starts the intent from the given activity, adding no flags or checks.
 */
package com.britero.FelizCumpleConFlores;

import android.app.Activity;
import android.content.Intent;

public final class ActivityStarter {
	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
