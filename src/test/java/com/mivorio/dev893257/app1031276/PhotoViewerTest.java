/*
 * Starts the photo viewer at a given position and identifies the current page's photo by its
 * decoded centre colour. It also checks the info pane, survival across recreation and the viewer's
 * theme.
 */
package com.mivorio.dev893257.app1031276;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

    /**
     * The same extra that a tap on the index puts in its intent.
     */
    static Intent viewerAt(int position) {
        return new Intent(RuntimeEnvironment.getApplication(), Gallery217006_Content.class)
                .putExtra("index_position", position);
    }

    static View currentPage(Gallery217006_Content viewer) {
        // Reaches the current page's view through the adapter's fragmentRefs entry for the pager's
        // current item.
        return viewer.photoAdapter.fragmentRefs.get(viewer.pager.getCurrentItem()).get().getView();
    }

    /** The photo on the current page, which Glide decoded. */
    static Bitmap currentPhoto(Gallery217006_Content viewer) {
        ImageView photo = currentPage(viewer).findViewById(R.id.photo);
        // Glide wraps its decoded bitmaps in GlideBitmapDrawable.
        return ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
    }

    private static int centre(Bitmap photo) {
        return photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
    }

    @Test
    public void opensAtTheTappedPhotoAsArgb8888WithItsInfoPaneHidden() {
        Gallery217006_Content viewer = Screens.start(viewerAt(2));
        assertEquals(2, viewer.pager.getCurrentItem());
        Bitmap photo = currentPhoto(viewer);
        assertEquals(Bitmap.Config.ARGB_8888, photo.getConfig());
        int blue = centre(photo);
        // A blue centre identifies this photo; the loose thresholds allow for decoding and
        // scaling.
        assertTrue(Color.blue(blue) > 150 && Color.red(blue) < 100);
        assertEquals(View.GONE, currentPage(viewer).findViewById(R.id.info_pane).getVisibility());
    }

    @Test
    public void aSwipeShowsTheNextPhoto() {
        Gallery217006_Content viewer = Screens.start(viewerAt(2));
        // The change is animated, so settle must run the looper until the page change and its
        // image load are done.
        viewer.pager.setCurrentItem(3, true);
        Screens.settle(viewer);
        int yellow = centre(currentPhoto(viewer));
        assertTrue(Color.red(yellow) > 150 && Color.green(yellow) > 120 && Color.blue(yellow) < 100);
    }

    @Test
    public void theCaptionStateAndThePhotoSurviveRecreation() {
        // This test builds the activity itself rather than through Screens.start, so it clears
        // Glide's statics by hand.
        Screens.forgetGlide();
        ActivityController<Gallery217006_Content> controller =
                Robolectric.buildActivity(Gallery217006_Content.class, viewerAt(1)).setup();
        // recreate destroys the activity and builds a new one from the saved state; controller.get
        // then returns the new instance.
        controller.recreate();
        Gallery217006_Content viewer = controller.get();
        Screens.settle(viewer);
        assertEquals(1, viewer.pager.getCurrentItem());
        // The pane state comes back from the page's arguments, and the photo reloads into the
        // rebuilt page.
        assertEquals(View.GONE, currentPage(viewer).findViewById(R.id.info_pane).getVisibility());
        int green = centre(currentPhoto(viewer));
        assertTrue(Color.green(green) > 120 && Color.red(green) < 100);
    }

    @Test
    public void theViewerRunsInThePinnedVariantOfTheAppTheme() {
        Gallery217006_Content viewer = Screens.start(viewerAt(0));
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, viewer.getApplicationInfo().theme);
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
        // With a default of true, the check fails unless the theme explicitly turns the overlay
        // off.
        boolean overlay = viewer.obtainStyledAttributes(new int[] {R.attr.windowActionBarOverlay}).getBoolean(0, true);
        assertFalse(overlay);
        assertTrue(viewer.getSupportActionBar().isShowing());
    }
}
