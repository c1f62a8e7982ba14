/*
 * Shows the bundled asset photos as a grid of square thumbnails and lets the user open one, set it
 * as wallpaper or share it. onCreate sizes the tiles from the display and wires a PhotoAdapter
 * whose holders report taps to openPhoto and build a long-press menu whose item id is the adapter
 * position and whose group id picks the action. A wallpaper request first passes a
 * storage-permission check, parking the position in selectedPosition until
 * onRequestPermissionsResult resumes setAsWallpaper. That method copies the asset into the public
 * pictures folder, finds or adds its MediaStore row and offers a "set as" chooser, falling back to
 * WallpaperManager, while wallpaperPending lets the broadcast receiver show one success toast.
 */
package com.mivorio.dev893257.app1031276;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as its own OnPhotoClickListener, so the adapter's holders call straight back into
 * openPhoto.
 */
public class Gallery217006 extends MivorioActivity implements OnPhotoClickListener {

    /**
     * -1 marks the theme as not yet resolved; onCreate fills it from MenuActionHandler only while
     * it still holds -1.
     */
    int themeId = -1;
    private int previousPosition = -1;


    /* Prepares an image Uri for use with setting as wallpaper or opened in external app */
    private Uri prepareImageUri(int photoIndex, boolean wallpaper) {
        String assetPath = getAssetPath(photoIndex);
        Uri photoUri = null;
        File photoFile = null;
        // Returns null only when the asset path is empty. A failed copy is logged and its partial
        // file deleted; the Uri of the intended target is still returned.
        if (assetPath != "") {
            photoUri = Uri.parse(assetPath);
            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                // The extension keeps its dot and is taken from the last one, so "set/cat.png"
                // gives ".png".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper copies keep the extension but take the base name "wallpaper", so
                // "cat.png" becomes "wallpaper.png", or "wallpaper1.png" once uniqueFileUri finds
                // the first taken; other copies keep their own name.
                if (wallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }
                File directory;
                // FROYO is the first level with getExternalStoragePublicDirectory; older builds
                // put together the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "FF Wallpaper Offline");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "FF Wallpaper Offline");
                }
                // Creates the folder and any missing parents so the copy below has somewhere to
                // go.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String photoUriStr = directory.getAbsolutePath();
                if (photoUriStr != null) {
                    photoUriStr = uniqueFileUri(photoUriStr, fileName, fileExtension);
                }
                if (photoUriStr != null) {
                    // Provide a point to save the wallpaper to, copy the asset
                    photoUri = Uri.parse(photoUriStr);
                    if (photoUri != null) {
                        photoFile = new File(photoUri.getPath());
                    }
                } else {
                    photoUri = null;
                }
                // Copy the file
                if (photoFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), photoFile);
                        // The scan lets the copy show up in the MediaStore; it runs after this
                        // call returns, which is why setAsWallpaper can also insert a row itself
                        // when its query finds none.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written copy so no truncated image stays in the
                        // folder.
                        photoFile.delete();
                    }
                }
            }
        }
        return photoUri;
    }

    private static String uniqueFileUri(String parentPath, String fileName, String fileExtension) {
        int fileNum = 0;
        String baseName = fileName;
        fileName = baseName + fileExtension;
        File file = new File(parentPath, fileName);
        while (file.exists()) {
            fileNum++;
            fileName = baseName + fileNum + fileExtension;
            file = new File(parentPath, fileName);
        }
        return "file://" + parentPath + File.separator + fileName;
    }

    /**
     * Streams the asset into the target in 8 KB chunks and closes both streams in finally, which
     * also flushes the buffered output. An IOException is logged and rethrown so prepareImageUri
     * can delete the target.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File targetFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(assetFile.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            int bytesRead;
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream; writing only bytesRead keeps the last short chunk
            // from being padded with stale buffer bytes.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a photo index to its asset path through the photo_files array and returns an empty
     * string for a blank entry, which every caller reads as "no photo". The adapter draws
     * thumbnails from the separate photo_index_files array, so the two arrays must list photos in
     * the same order for a grid position to reach the right full image. An index outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int photoIndex) {
        Resources res = getResources();
        String[] files = res.getStringArray(R.array.Gallery217006_photo_files);
        if (!"".equals(files[photoIndex])) {
            return "Gallery217006/gallery_1031276_893257_217006" + "/" + files[photoIndex];
        }
        return "";
    }

    /**
     * Holds the chosen grid position across the permission request, since
     * onRequestPermissionsResult receives only the request code.
     */
    private int selectedPosition;

    /**
     * Does nothing when wallpapers are turned off.
     */
    private void setAsWallpaper(int photoIndex) {
        if (!wallpaperEnabled) {
            return;
        }
        // From GINGERBREAD on, or when WallpaperHelper prefers it, the image goes to a chooser of
        // "set as" handlers; otherwise the asset is streamed straight into WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserPreferred()) {
            if (!wallpaperEnabled) {
                return;
            }
            String assetPath = getAssetPath(photoIndex);
            if (assetPath != "") {
                // wallpaperEnabled is true at this point, so the copy is always made under the
                // "wallpaper" base name.
                Uri photoUri = prepareImageUri(photoIndex, wallpaperEnabled);
                File photoFile = new File(photoUri.getPath());
                String filePath = photoFile.getAbsolutePath();
                Uri imageUri = null;
                // Looks for an existing MediaStore image whose DATA column equals the copy's
                // absolute path, so a known file reuses its row instead of getting a second one.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (photoFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (imageUri != null) {
                    // ACTION_ATTACH_DATA asks other apps to take the image as wallpaper, contact
                    // photo and the like; the extra mimeType entry repeats the type for handlers
                    // that read it from there.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the chosen app read the MediaStore Uri without holding its own storage
                    // permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // With no activity for the chooser, WallpaperHelper deals with it when it
                        // can; otherwise the wallpaper is set directly from the asset.
                        if (WallpaperHelper.canHandleMissingChooser()) {
                            WallpaperHelper.handleMissingChooser(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        // The flag goes up before setStream so the
                                        // ACTION_WALLPAPER_CHANGED broadcast that follows finds it
                                        // and shows the success toast; on failure it is cleared so
                                        // a later unrelated wallpaper change shows no toast.
                                        wallpaperPending = true;
                                        try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        }
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {
                            }
                        }
                    }
                }
            }
        } else {
            // Older path: no copy, MediaStore row or chooser, just the asset bytes handed to
            // WallpaperManager, with the same pending-flag handling as the fallback above.
            String assetPath;

            assetPath = getAssetPath(photoIndex);
            if (assetPath != "") {

                try {
                    wallpaperPending = true;
                    // try-with-resources closes the asset stream even when setStream throws.
                    try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Static, so it gets the inflater, image loader, tile size and click listener through its
     * constructor instead of from the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Forwards taps to the listener and builds the long-press menu for one grid cell.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private OnPhotoClickListener clickHandler;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbnailSize, OnPhotoClickListener clickHandler) {
                super(itemView);

                this.clickHandler = clickHandler;
                itemView.setOnClickListener(this);
                // The static flags are read when each holder is built, so with both actions off no
                // context menu is registered and a long press does nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces the thumbnail to a square of the size onCreate worked out from the
                    // display width.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }


            @Override
            public void onClick(View view) {
                if (this.clickHandler != null) {
                    int position = getAdapterPosition();
                    this.clickHandler.openPhoto(position);
                }
            }


            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The adapter position becomes the menu item id, which onContextItemSelected reads
                // back; RecyclerView returns -1 when the holder has no position, and that id is
                // skipped there.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 means wallpaper and group 3 means share; onContextItemSelected
                    // switches on these numbers.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }


        Resources resources;

        /**
         * Thumbnails come from their own file list, and its length sets the item count.
         */
        int photoFilesResId = R.array.Gallery217006_photo_index_files;
        String[] photoFiles;

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private int thumbnailSize = 0;
        private OnPhotoClickListener clickListener = null;


        public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickHandler) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            // Read once here; the array isn't reloaded, so getItemCount and binding both use this
            // snapshot.
            this.photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickHandler;
        }


        @Override
        public int getItemCount() {
            return photoFiles.length;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            final PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // Same asset folder as getAssetPath, but the file name comes from the thumbnail
                // list.
                String imagePath = "Gallery217006/gallery_1031276_893257_217006" + "/" + photoFiles[position];
                ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, imagePath);
                // The view is tagged with the path it is waiting for before the request; the tag
                // is cleared only when loadDrawable hands back a drawable at once, and otherwise
                // stays with the pending path.
                holder.thumbnail.setTag(imagePath);
                BitmapDrawable image = imageLoader.loadDrawable(imagePath, loadTask);
                if (image != null) {
                    holder.thumbnail.setImageDrawable(image);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView adds the view to the grid itself.
            View photoView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(photoView, this.thumbnailSize, this.clickListener);
        }
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * VERTICAL selects the column grid with spacing; any other value falls through to a
     * single-column LinearLayoutManager.
     */
    private int layoutType = GridLayoutManager.VERTICAL;


    @Override
    protected boolean isActionBarVisible() {
        return false;
    }


    @Override
    public String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }


    protected String getTitleText() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery217006_activity_title);
    }


    protected boolean hasCustomAd() {
        return preferences.matches(this, "none");
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.photo_index_main);
    }


    @Override
    public void loadAds() {
        super.loadAds();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadContentAd(this, contentAdLayout);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * The item id carries the grid position and the group id the action. Group 1 sets the
     * wallpaper once WRITE_EXTERNAL_STORAGE is granted, group 2 is consumed with no action, and
     * group 3 shares the asset. Each handled group returns true even when its action is switched
     * off.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both values are stored before any request, because the permission answer
                        // comes back later through onRequestPermissionsResult with only the code.
                        permissionRequestCode = MY_PERMISSIONS_REQUEST_SET_WALLPAPER;
                        selectedPosition = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user; after the user
                                // sees the explanation, try again to request the permission.
                                final String message = getString(R.string.file_save_permission_request);
                                // OK asks for the permission again; Cancel just closes the dialog,
                                // so no wallpaper is set.
                                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery217006.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;

                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, dialogListener)
                                        .setNegativeButton(android.R.string.cancel, dialogListener).create().show();
                           } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            // Permission already held, so the wallpaper is set at once.
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    return true;

                case 2:
                    return true;

                case 3:
                    if (shareEnabled) {
                        Intent chooser = null;
                        if (shareEnabled) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String assetPath = getAssetPath(position);
                            if (assetPath != "") {
                                // Shares the asset through a content Uri that carries its asset
                                // path, so nothing is copied to storage; the type is "image/jpeg"
                                // whatever the file's real extension.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + "com.mivorio.dev893257.app1031276.provider.FileAssetProvider" + "/" + assetPath));
                                chooser = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }
                        // chooser stays null when the entry is blank, and then nothing starts.
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }


    /**
     * Registers the wallpaper receiver for the activity's whole life, paired with
     * unregisterReceiver in onDestroy, then lays out the grid and loads the content ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, intentFilter);
        if (themeId == -1) {
            this.themeId = MenuActionHandler.getThemeId(this);
        }
        setupToolbar();
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            // Starts with a third of the shorter side, then fits whole columns across the width.
            // On 1920x1080: 1080/3 = 360, 1920/360 = 5, but 5.33 > 5 so there are 6 columns, and
            // the tile becomes 1920/6 = 320.
            int minDim = Math.min(display.getWidth(), display.getHeight());
            thumbnailSize = minDim / 3;
            columnCount = display.getWidth() / thumbnailSize;
            double excess = (display.getWidth() / (double)thumbnailSize);
            // Rounding the column count up and then shrinking the tile fills the width without a
            // wide gap at the right edge; integer division can still leave a few pixels over.
            if (columnCount < excess) {
                columnCount++;
            }
            thumbnailSize = display.getWidth()  / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case GridLayoutManager.VERTICAL:
                    layoutManager = new ColumnGridLayoutManager(this, columnCount);
                    break;
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == GridLayoutManager.VERTICAL) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadContentAd(this, contentAdLayout);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Unregisters the receiver registered in onCreate; leaving it registered would leak it past
     * the activity's life.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(wallpaperReceiver);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Only the wallpaper request is handled here; an empty result array, as when the request is
     * interrupted, sets nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SET_WALLPAPER: {
                // One permission is asked for, so only the first result counts.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Set to MY_PERMISSIONS_REQUEST_SET_WALLPAPER before every request in this class, and passed
     * as the request code.
     */
    int permissionRequestCode;

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Loads the detail activity by class name and passes the grid position as "index_position";
     * CLEAR_TOP brings back an instance already in the task. If the class can't be found, the tap
     * does nothing.
     */
    @Override
    public final void openPhoto(int position) {
        try {
            Intent contentAct = new Intent(this, Class.forName("com.mivorio.dev893257.app1031276.Gallery217006_Content"));
            contentAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentAct.putExtra("index_position", position);
            Navigator.open(this, contentAct);
        } catch (ClassNotFoundException e) {
        }
    }


    private static final int MY_PERMISSIONS_REQUEST_SET_WALLPAPER = 2;
    /**
     * Static and worked out once when the class loads, so every holder and menu sees the same
     * value.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
    /**
     * Never set true in this class, so the share entry is not added to the menu.
     */
    private static boolean shareEnabled = false;
    private static MivorioActivity.Preferences preferences = new MivorioActivity.Preferences();
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * True only between this activity starting a wallpaper change and the matching broadcast or
     * failure.
     */
    private boolean wallpaperPending = false;
    /**
     * Reads the enclosing activity's flag, so a wallpaper changed by someone else shows no toast,
     * and clears it so each request shows at most one toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
