package com.mivorio.dev660614.app717302;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, lays the screen out, sets its title, offers About
 * (and Up where the manifest names a parent) and tracks a page view each time the screen shows.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * Tells whether a screen shows ads from the given network; "none" means no ads.
     */
    public static class AdSettings {
        public boolean isEnabled(Context context, String network) {
            return !"none".equals(network);
        }
    }

    protected abstract boolean shouldShowTitle();

    protected abstract boolean isAdsEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract void setupLayout();

    /**
     * The theme set before the base onCreate; subclasses may swap it.
     */
    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by subclasses right after super.onCreate.
     */
    protected void initializeActivity() {
        setupLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(shouldShowTitle());
            actionBar.setDisplayHomeAsUpEnabled(NavUtils.getParentActivityName(this) != null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPageView(getScreenName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.about, Menu.CATEGORY_SECONDARY, R.string.menu_about);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return ActivityHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
