/*
 * Robolectric tests for the set-as-wallpaper flow, reached from the photo viewer's action bar
 * item, from a long press on the viewer's photo, and from a long press on a thumbnail in the index
 * grid. Each test opens a screen through the Screens helpers and either grants or withholds
 * WRITE_EXTERNAL_STORAGE. It then checks one of four things: the permission request with code 2,
 * the copy under Pictures/FF Wallpaper Offline, the chooser and MediaStore row that offer that
 * copy, or the direct WallpaperManager fallback. Expected bytes come from the bundled gallery
 * asset, so each copy must match its source byte for byte.
 */
package com.mivorio.dev893257.app1031276;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetAsWallpaperTest {
    /**
     * The only permission the flow asks for, and the one every request array is compared against.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Builds the path where copies are expected: wallpaper.jpg first, then wallpaper1.jpg once
     * that name is taken.
     */
    private static File wallpaperFile(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "FF Wallpaper Offline"), name);
    }

    /**
     * Reads the raw asset bytes of the photo at this index in R.array.Gallery217006_photo_files,
     * so a copy is compared with its exact source rather than with a decoded bitmap.
     */
    private static byte[] photo(int index) throws IOException {
        String name = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Gallery217006_photo_files)[index];
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery217006/gallery_1031276_893257_217006/" + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Granting on the application shadow lets every activity pass its permission check, so tests
     * that call this before starting a screen never see a request.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    }

    /**
     * Picks the item by group id 1, not by position or title, and fails the test with an
     * AssertionError if the menu has no such item.
     */
    private static MenuItem wallpaperItem(ContextMenu menu) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == 1) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no wallpaper item");
    }

    /** The file is handed on through a MediaStore row, in an ACTION_ATTACH_DATA chooser. */
    private static void assertOffered(Activity activity, File file) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Only the first insert is checked, so the row for this file must be the first one the
        // activity's resolver records.
        ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(file.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // The attached Uri must be a row under the external images Uri, which ties it to the
        // insert checked above rather than to a file Uri.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void theViewersMenuItemAsksForStorageThenOffersThePhoto() throws IOException {
        // Opening the viewer at index 1 makes photo(1) the expected content.
        Gallery217006_Content viewer = Screens.start(PhotoViewerTest.viewerAt(1));
        viewer.onOptionsItemSelected(Screens.actionBarItem(viewer, R.id.set_as_wallpaper));
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);

        // Robolectric does not answer the request itself, so the test grants the permission and
        // then delivers the result by hand, using the same code 2.
        grantStorage();
        viewer.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(photo(1), Files.readAllBytes(wallpaperFile("wallpaper.jpg").toPath()));
        assertOffered(viewer, wallpaperFile("wallpaper.jpg"));

        // A second set keeps the first copy and numbers the new one.
        viewer.onOptionsItemSelected(Screens.actionBarItem(viewer, R.id.set_as_wallpaper));
        assertTrue(wallpaperFile("wallpaper.jpg").exists());
        assertArrayEquals(photo(1), Files.readAllBytes(wallpaperFile("wallpaper1.jpg").toPath()));
    }

    @Test
    public void aLongPressOnAThumbnailSetsThatPhoto() throws IOException {
        grantStorage();
        // Storage is granted before launch, so the long press copies straight away without a
        // permission request.
        Activity index = Screens.launch();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        MenuItem item = wallpaperItem(Screens.longPress(recycler.findViewHolderForAdapterPosition(2).itemView));
        // The item id equals adapter position 2, which is why photo(2) is the expected content.
        assertEquals(2, item.getItemId());
        assertTrue(index.onContextItemSelected(item));
        assertArrayEquals(photo(2), Files.readAllBytes(wallpaperFile("wallpaper.jpg").toPath()));
        assertOffered(index, wallpaperFile("wallpaper.jpg"));
    }

    @Test
    public void withNoActivityForTheChooserALongPressInTheViewerSetsThePhotoDirectly() {
        grantStorage();
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the chooser, which forces the path that hands the bitmap to WallpaperManager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery217006_Content viewer = Screens.start(PhotoViewerTest.viewerAt(3));
        ContextMenu menu = Screens.longPress(PhotoViewerTest.currentPage(viewer).findViewById(R.id.photo));
        assertTrue(viewer.onContextItemSelected(wallpaperItem(menu)));

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Reads the center pixel of the system wallpaper bitmap and accepts ranges rather than an
        // exact colour, since decoding and scaling can shift channel values.
        int yellow = wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2);
        assertTrue(Color.red(yellow) > 150 && Color.green(yellow) > 120 && Color.blue(yellow) < 100);
        // The success toast is expected only after the wallpaper-changed broadcast arrives, so the
        // test sends it and lets the viewer settle before reading the toast.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.settle(viewer);
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRationaleDialogsOkAsksForThePermissionAndItsCancelDoesNothing() {
        // With the rationale flag set, the menu item shows a dialog before any request is made.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery217006_Content viewer = Screens.start(PhotoViewerTest.viewerAt(0));
        MenuItem item = Screens.actionBarItem(viewer, R.id.set_as_wallpaper);

        viewer.onOptionsItemSelected(item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the click posted, so a request made from the cancel
        // button would be caught here.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        viewer.onOptionsItemSelected(item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aDeniedPermissionWritesNothing() {
        Gallery217006_Content viewer = Screens.start(PhotoViewerTest.viewerAt(0));
        viewer.onOptionsItemSelected(Screens.actionBarItem(viewer, R.id.set_as_wallpaper));
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Takes one already-started activity off the queue, so the final assertNull sees only what
        // the denial starts.
        shadowOf(viewer).getNextStartedActivity();
        viewer.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(wallpaperFile("wallpaper.jpg").exists());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
