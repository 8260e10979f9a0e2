/*
 * Prints what the launcher activity shows once its thumbnails have loaded. It lists the action
 * bar's visibility and title, the option menu titles and, for each attached thumbnail, its adapter
 * position, place, size, asset path and the colour at the centre of its bitmap. Nothing is
 * asserted; the output goes to standard output.
 */
package com.mivorio.dev660614.app717302;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Not a test: the README's start command. Launches the manifest's launcher activity on a
 * phone-sized screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = Launcher.launch().get();
        // The index array maps adapter positions to asset file names.
        String[] files = activity.getResources().getStringArray(R.array.Gallery118004_photo_index_files);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Only attached children count, so if more files exist than fit on screen, the wait simply
        // ends at Launcher's limit without failing.
        Launcher.idleUntil(() -> loaded(recycler) == files.length);

        StringBuilder out = new StringBuilder("\n=== " + activity.getClass().getSimpleName() + " ===\n");
        android.support.v7.app.ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
        out.append("action bar: ").append(bar != null && bar.isShowing() ? "shown" : "hidden")
                .append(", title ").append((bar.getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_SHOW_TITLE) != 0
                        ? "\"" + activity.getTitle() + "\"" : "hidden")
                .append(", menu: ").append(menuTitles(activity)).append('\n');
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            // Files are indexed by adapter position, not by child index, because the first
            // attached child need not be position 0.
            int position = recycler.getChildAdapterPosition(child);
            ImageView thumbnail = child.findViewById(R.id.thumbnail);
            out.append(String.format("thumbnail %d at (%d,%d) %dx%d px: asset %s", position + 1, child.getLeft(),
                    child.getTop(), thumbnail.getWidth(), thumbnail.getHeight(),
                    "Gallery118004/gallery_717302_660614_118004/" + files[position]));
            if (thumbnail.getDrawable() instanceof BitmapDrawable) {
                android.graphics.Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
                out.append(String.format(", shows a %dx%d image of colour #%06X", bitmap.getWidth(),
                        bitmap.getHeight(), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF));
            } else {
                out.append(", shows nothing yet");
            }
            out.append('\n');
        }
        System.out.println(out);
    }

    /**
     * Counts attached thumbnails that already have a drawable.
     */
    private static int loaded(RecyclerView recycler) {
        int count = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            if (thumbnail.getDrawable() != null) {
                count++;
            }
        }
        return count;
    }

    private static String menuTitles(Activity activity) {
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(activity);
        // The activity fills a fake menu as it would its real one; titles are joined with ", ".
        activity.onCreateOptionsMenu(menu);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(i > 0 ? ", " : "").append(menu.getItem(i).getTitle());
        }
        return titles.toString();
    }
}
