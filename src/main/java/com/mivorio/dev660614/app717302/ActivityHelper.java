/*
 * Finds an activity's position in the activity_000_classes array and sends the about and home menu
 * ids to ActivityNavigator, reporting whether the selection was handled.
 */
package com.mivorio.dev660614.app717302;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class ActivityHelper {
    static int getActivityIndex(Context context) {
        String[] activityClassNames = context.getResources().getStringArray(R.array.activity_000_classes);
        String currentClassName = context.getClass().getName();
        // Each entry gets the package name and a dot prepended before it is compared with the
        // runtime class's fully qualified name.
        String packageNamePrefix = context.getPackageName() + ".";

        for (int i = 0, size = activityClassNames.length; i < size; ++i) {
            if (currentClassName.equals(packageNamePrefix + activityClassNames[i])) {
                return i;
            }
        }

        // Returned when no entry matches, including for an empty array.
        return -1;
    }

    static boolean handleMenuItem(AppCompatActivity activity, MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case R.id.about:
                handled = ActivityNavigator.showAbout(activity);
                break;

            case android.R.id.home:
                handled = ActivityNavigator.navigateUp(activity);
                break;

            default:
                handled = false;
                break;
        }

        return handled;
    }
}
