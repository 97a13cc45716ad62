// Stand-in for the app's ad service, which is not part of this project: it shows no ad.
package com.britero.FelizCumpleConFlores;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {
	public static void loadContentAd(Activity activity, LinearLayout container) {
	}
}
