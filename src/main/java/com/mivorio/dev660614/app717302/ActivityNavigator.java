package com.mivorio.dev660614.app717302;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Moves between the app's screens.
 */
final class ActivityNavigator {
    static void open(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Shows the About view: the app's name and what it is.
     */
    static boolean showAbout(AppCompatActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    /**
     * Goes back to the parent screen named in the manifest; false when the screen has none.
     */
    static boolean navigateUp(AppCompatActivity activity) {
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        if (upIntent == null) {
            return false;
        }
        // The parent already runs below this screen: CLEAR_TOP brings it back.
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(upIntent);
        activity.finish();
        return true;
    }
}
