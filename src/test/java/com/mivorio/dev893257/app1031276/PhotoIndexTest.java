/*
 * Launches the gallery index and checks the thumbnail grid. Every thumbnail loads a distinct
 * image, and a tap opens the viewer at that position. Column counts are checked for portrait,
 * landscape and multi-window widths. An outdated load must not overwrite a recycled view's image.
 * Native graphics mode gives real decoded pixels to compare.
 */
package com.mivorio.dev893257.app1031276;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {
    private static final String FOLDER = "Gallery217006/gallery_1031276_893257_217006/";

    static int colourOf(ImageView view) {
        BitmapDrawable image = (BitmapDrawable) view.getDrawable();
        // The centre pixel stands for the whole image, since each thumbnail has its own colour
        // there.
        return image.getBitmap().getPixel(image.getBitmap().getWidth() / 2, image.getBitmap().getHeight() / 2);
    }

    private static ImageView thumbnail(RecyclerView recycler, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder, so
        // only positions on screen can be used here.
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void launcherShowsEveryThumbnailAndATapOpensThatPhoto() {
        Activity index = Screens.launch();
        assertTrue(index instanceof Gallery217006);
        RecyclerView recycler = index.findViewById(R.id.recycler);
        String[] thumbnails = index.getResources().getStringArray(R.array.Gallery217006_photo_index_files);
        // One child per thumbnail means the whole index is laid out at once.
        assertEquals(thumbnails.length, recycler.getChildCount());
        int previous = 0;
        for (int k = 0; k < thumbnails.length; k++) {
            int colour = colourOf(thumbnail(recycler, k));
            // Each thumbnail must differ from the one before it; previous starts at 0, so the
            // first must not be transparent black.
            assertNotEquals("thumbnail " + k, previous, colour);
            previous = colour;
        }

        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery217006_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("index_position", -1));
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void portraitColumnsFitTheWidthExactly() {
        assertGrid(Screens.launch(), 3, 360);
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-mdpi")
    public void landscapeColumnCountIsRoundedUpAndThumbnailsShrink() {
        // 1920 / 360 is about 5.3 columns, rounded up to 6, so each column shrinks to 1920 / 6 =
        // 320 px.
        assertGrid(Screens.launch(), 6, 320);
    }

    private static void assertGrid(Activity index, int columns, int side) {
        RecyclerView recycler = index.findViewById(R.id.recycler);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertEquals(columns, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(side, thumbnail(recycler, 0).getLayoutParams().width);
        assertEquals(side, thumbnail(recycler, 0).getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void multiWindowGridPicksTheSpanCountWhoseColumnsComeClosestToFullScreen() {
        Activity index = Screens.launch();
        // ScreenUtils.isInMultiWindowMode is true only for an Activity, so the activity is put in
        // multi-window mode and also passed as the grid's context.
        shadowOf(index).setInMultiWindowMode(true);
        RecyclerView half = new RecyclerView(index);
        ColumnGridLayoutManager grid = new ColumnGridLayoutManager(index, 3);
        half.setLayoutManager(grid);
        half.layout(0, 0, 540, 960);
        // The recycler is never attached, so layout gives it its 540 px width and
        // onAttachedToWindow is called by hand.
        grid.onAttachedToWindow(half);
        // Full-screen columns are 360 px; in half the width 2 spans give 270, 3 give 180.
        assertEquals(2, grid.getSpanCount());
    }

    @Test
    public void aRecycledViewKeepsItsNewerImageWhenAnOlderLoadFinishes() {
        Activity index = Screens.launch();
        final ImageView view = new ImageView(index);
        // Bound to thumb_1, then recycled for thumb_2 before the older load finishes.
        view.setTag(FOLDER + "thumb_2.jpg");
        final ImageLoadTask older = new ImageLoadTask(view, FOLDER + "thumb_1.jpg");
        older.execute(ImageLoader.getInstance(index));
        Screens.waitFor(() -> older.getStatus() == AsyncTask.Status.FINISHED);
        // onPostExecute found thumb_1 against the tag thumb_2, so it set no image and kept the
        // tag.
        assertNull(view.getDrawable());
        assertEquals(FOLDER + "thumb_2.jpg", view.getTag());

        new ImageLoadTask(view, FOLDER + "thumb_2.jpg").execute(ImageLoader.getInstance(index));
        Screens.waitFor(() -> view.getDrawable() != null);
        // This is a cache hit, so the null task is never executed; the view shows the very
        // drawable that was cached.
        assertEquals(ImageLoader.getInstance(index).loadDrawable(FOLDER + "thumb_2.jpg", null), view.getDrawable());
        assertNull(view.getTag());
    }
}
