package com.mivorio.dev660614.app720089;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * This class contains functions shared by the template's activities
 *
 */
final class NavigationHelper {
	
	/**
	 * Return the index of the running activity in the list of 
	 * activity names in R.array.activity_000_classes
	 * @param activity running activity
	 * @return 0-based index of this activity in the list, -1 if this class is not found in the list
	 */
	static int getActivityIndex(Context activity) {
		// Entries are relative to the application package: with package "com.example" and entry
		// "Main", only "com.example.Main" matches. First match wins.
		String[] classNames = activity.getResources().getStringArray(R.array.activity_000_classes);
		String className = activity.getClass().getName();
		String prefix = activity.getPackageName()+".";
		for (int i = 0, l = classNames.length; i < l; i++) {
			if (className.equals(prefix+classNames[i])) {
				return i;
			}
		}
		return -1;
	}

    static boolean handleOptionsItem(final AppCompatActivity activity, MenuItem item) {
		boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
            	result = ActivityLauncher.onHomeSelected(activity);
                break;
            case R.id.about:
                result = ActivityLauncher.onAboutSelected(activity);
                break;
            default:
            	// Unknown ids return false so the caller can fall back to default menu handling.
            	result = false;
            	break;
        }
        return result; 
    }
}
