package com.britero.FelizCumpleConFlores;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * The app's base activity: it sets the content through the setContentView() hook and runs the
 * action bar, its title and its Up arrow. The analytics hooks are declared only; analytics is not
 * part of this app.
 */
public abstract class AndromoActivity extends Activity {

	public static class NavigationHelper {
		/** True when the activity's parent array names an activity other than itself. */
		public boolean isReachable(Activity activity, String style) {
			// The activity must be an AndromoActivity, or this cast throws ClassCastException.
			for (String name : ((AndromoActivity) activity).getParentClassNamesArray()) {
				if (!name.equals(activity.getClass().getName())) {
					return true;
				}
			}
			// An empty array, or one that names only this activity, gives false.
			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar bar = getActionBar();
		// A theme without an action bar gives null; then there is no Up arrow and nothing to hide.
		if (bar != null) {
			if (!isToolbarEnabled()) {
				bar.hide();
			}
			// This must agree with onOptionsItemSelected, which handles Up only under the same
			// condition.
			bar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int resId) {
		setTitle(resId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//Up returns to the first parent activity
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			// Only the first parent is used. CLEAR_TOP reuses an instance of it already in the
			// task instead of stacking a new one, and finish() removes this screen.
			Intent intent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onDelayedAdLoad() {
	}

	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isParentReachable();

	/**
	 * Class names of the parents; the first one is where Up leads.
	 */
	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();
}
