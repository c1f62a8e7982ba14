/*
 * Shows the photos bundled as app assets in a swipeable pager, one fragment per page, with an
 * optional caption pane, sharing, and a set-as-wallpaper action. The asset file names come from a
 * string-array resource. Page-change callbacks and the captions menu item push the shared
 * captionsShown flag into fragments, which are reached through the adapter's weak-reference map.
 * Setting a wallpaper runs from a menu to requestStoragePermission, possibly through
 * onRequestPermissionsResult, and then to setAsWallpaper. That method copies the asset to public
 * storage and offers an attach-data chooser, falling back to a direct WallpaperManager write. A
 * receiver registered in onCreate and unregistered in onDestroy shows a toast when a direct write
 * completes.
 */
package com.mivorio.dev893257.app1031276;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery217006_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	
	/**
	 * Static, so it is shared by every instance; only hasCustomAd reads it.
	 */
	private static MivorioActivity.Preferences preferences = new MivorioActivity.Preferences();
	PhotoPagerAdapter photoAdapter;
	PhotoViewPager pager;
	int themeId = -1;
	/**
	 * When true, onCreate opens the pager at the page given by the index_position intent extra.
	 */
	private boolean restorePosition = true;
	/**
	 * Computed once per instance; it gates the context menu item, the options menu item and
	 * setAsWallpaper itself.
	 */
	private boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
	/**
	 * Never reassigned in this class, so the share menu items are never added and both share
	 * builders return null.
	 */
	private boolean shareEnabled = false;
	/**
	 * Never reassigned, so onCreateOptionsMenu always removes the captions item and a fresh start
	 * begins with captions hidden.
	 */
	private boolean captionsEnabled = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager write so that only that path's change broadcast
	 * produces the success toast. It is reset on failure or after the toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Initialised from captionsEnabled, which is declared above and therefore already assigned.
	 * onCreate then overwrites it from saved state when there is any.
	 */
	private boolean captionsShown = captionsEnabled;
	/**
	 * Set to 2 by requestStoragePermission, the same code onRequestPermissionsResult checks for.
	 */
	private int permissionRequestCode;
	/**
	 * Stays null until onCreate; each fragment created in getItem receives it.
	 */
	private PhotoLoader imageLoader = null;
	
	
	@Override
	public final void onPageScrollStateChanged(int position) {
	}
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag both the current page and the next one are visible, so both get the
		// caption state. updateFragment bounds-checks, so position + 1 past the last page is
		// ignored.
		updateFragment(position, captionsShown, false);
		updateFragment(position + 1, captionsShown, false);
	}
	@Override
	public final void onPageSelected(int position) {
		pager.activeView = null;
		updateFragment(position, captionsShown, false);
	}
	
	@SuppressLint("NewApi")
	private Uri prepareImageUri(int id, boolean isWallpaperUri) {
		String path = getPhotoPath(id);
		Uri uri = null;
		if (path != "")
			uri = Uri.parse(path);
		File dir = null, file = null;
		String fileTitle = null, fileExt = null;
		if (uri != null) {
			String fileName = uri.getLastPathSegment();
			// The extension is taken from the last dot, so a file named sea.png gives ".png".
			fileExt = fileName.substring(fileName.lastIndexOf("."));
			if (isWallpaperUri) {
				fileTitle = "wallpaper";
				if (fileName == null || "".equals(fileName)) {
					fileExt = ".jpg";
				} else {
					fileExt = fileName.substring(fileName.lastIndexOf("."));
				}
			} else {
				fileTitle = fileName;
				if (fileName == null || "".equals(fileName)) {
					fileTitle = "image";
					fileExt = ".jpg";
				}
			}
			
			// From API 8 the public Pictures directory comes from the platform call; older builds
			// build the same location by concatenating paths.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				dir = new File(
						(Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_PICTURES)),
						File.separator + "FF Wallpaper Offline");
			} else {
			    dir = new File(
			    		Environment.getExternalStorageDirectory() +
			    		File.separator +
			    		Environment.DIRECTORY_PICTURES +
			    		File.separator +
			    		"FF Wallpaper Offline");
			}
			// The result of mkdirs is not checked. If creation fails, the copy below throws an
			// IOException, which is handled there.
			if (!dir.exists()) {
			    dir.mkdirs();
			}
			String dirPath = dir.getAbsolutePath();
			if (dirPath != null)
				    dirPath = uniqueFileUri(dirPath, fileTitle, fileExt);
			if (dirPath != null) {
				uri = Uri.parse(dirPath);
				if (uri != null)
					file = new File(uri.getPath());
			} else {
				uri = null;
			}
		}
		if (file != null) {
			try {
				AssetFileDescriptor assetFd = getResources().getAssets().openFd(path);
				copyAssetToFile(assetFd, file);
				// Asks the media scanner to index the copy, so setAsWallpaper can later find its
				// MediaStore row.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			}
		}
		return uri;
	}

	private static String uniqueFileUri(String directory, String title, String fileExt) {
	    int i = 0;
	    File file = new File(directory, title + fileExt);
	    while (file.exists()) {
	        i++;
	        file = new File(directory, title + i + fileExt);
	    }
	    return "file://" + directory + File.separator + title + (i>0 ? i : "") + fileExt;
	}

	/**
	 * Positions outside 0..count-1 are ignored. instantiateItem returns the fragment already
	 * attached at that position or creates one through getItem, and refreshes fragmentRefs either
	 * way.
	 */
	private void updateFragment(int pos, boolean infoPaneVisible, boolean animationEnabled) {
		if (pos >= 0 && pos < photoAdapter.getCount()) {
			PhotoViewerFragment viewerFragment = (PhotoViewerFragment)photoAdapter.instantiateItem(pager, pos);
			if (viewerFragment != null)
				viewerFragment.setInfoPaneVisible(infoPaneVisible, animationEnabled);
		}
	}
	/**
	 * Streams the asset in 8 KB chunks until read returns -1. Both streams are closed in finally;
	 * closing the buffered output also flushes its last bytes. Errors are logged and rethrown so
	 * prepareImageUri can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File file) throws IOException {
		InputStream inputStream = null;
		BufferedOutputStream bufferedOut = null;
		try {
			byte[] buff = new byte[8192];
			
			inputStream = new BufferedInputStream(assetFd.createInputStream());
			bufferedOut = new BufferedOutputStream(new FileOutputStream(file));
			int numRead;  
			while ((numRead = inputStream.read(buff)) != -1) {
				bufferedOut.write(buff, 0, numRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (bufferedOut != null)
					bufferedOut.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	/**
	 * Returns null unless sharing is on, the id has an asset path and the copy succeeds. The asset
	 * is copied into the private files directory under a name built from the current millisecond
	 * count plus the asset's extension, for example <millis>.jpg. It is then exposed through
	 * FileProviderWrapper with the authority packageName + ".provider".
	 */
	private Intent buildShareIntent(int id) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
	
			String path = getPhotoPath(id);
			if (path != "") {
				String fileExt = path.substring(path.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + fileExt;
	
				File file = new File(this.getFilesDir(), fileName);
				try {
					InputStream is = getAssets().open(path);
					byte[] buf = new byte[1024];
					int read = 0;
					FileOutputStream fos = new FileOutputStream(file);
					while ((read = is.read(buf, 0, buf.length)) > 0) {
						fos.write(buf, 0, read);
					}
					fos.close();
					is.close();
	
					String authority = getPackageName() + ".provider";
					Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(), authority, file);
					// The read grant lets the receiving app open the provider uri without any
					// storage permission of its own.
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				} catch (Exception ex) {
					return null;
				}
				return shareIntent;
			}
		}
		return null;
	}
	/**
	 * Wraps the share intent in a chooser titled share_using. A null from buildShareIntent passes
	 * through, so callers skip startActivity.
	 */
	private Intent createShareChooser(int id) {
		if (shareEnabled) {
			Intent shareIntent = buildShareIntent(id);
			if (shareIntent != null) {
				return Intent.createChooser(
						shareIntent,
						getString(R.string.share_using));
			}
		}
		return null;
	}
	/**
	 * ACTION_WALLPAPER_CHANGED arrives for any wallpaper change. The toast appears only while
	 * wallpaperPending is set by this activity's own direct write.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, 
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected final boolean isActionBarVisible() {
		return true;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getContentType() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery217006_activity_title);
	}

	@Override
	protected final void inflateLayout() {
		setContentView(R.layout.photo_main);
	}

	// Swap the unpinned detail themes for their pinned variants
	@Override
	public final int getThemeResId() {
		int themeResId = super.getThemeResId();
		if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		return themeResId == R.style.DetailOverrides_UnpinnedNoImage
				? R.style.DetailOverrides_PinnedNoImage : themeResId;
	}

	@Override
	public final void reloadAds() {
		super.reloadAds();
		// After the base reload, puts the bottom native ad back into contentAdLayout.
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdType.BOTTOM_NATIVE_MOBIAN);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Dispatches on the item's group id rather than its item id. Group Menu.FIRST (1) is the
		// wallpaper item and group 3 is share, matching onCreateContextMenu; group 2 is consumed
		// with no action.
		int pos = pager.getCurrentItem();
		if (pos == -1) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
		case Menu.FIRST:
			if (wallpaperEnabled)
				requestStoragePermission();
			return true;
		case 2:
			return true;
		case 3:
			if (shareEnabled) {
				Intent shareIntent = createShareChooser(pos);
				if (shareIntent != null)
					startActivity(shareIntent);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// A restored bundle without the key yields true, while a fresh start uses captionsEnabled.
		this.captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
 		// The loader must exist before the adapter is attached, because getItem passes it to every
 		// fragment it creates.
 		imageLoader = PhotoLoader.getInstance(this);
		IntentFilter wallpaperChanged = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperChanged);
		this.photoAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
		this.pager = findViewById(R.id.pager);
		// Converts 16dp to pixels, for example 32 px of gap between pages at a density of 2.0.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()); // 16dp
		this.pager.setPageMargin(pageMargin);
		this.pager.setAdapter(this.photoAdapter);		
		this.pager.setOnPageChangeListener(this);
		int lastPosition = -1;
		if (this.restorePosition) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// If the extra is missing or -1, the pager stays on page 0. Otherwise it jumps
				// there without a smooth scroll.
				lastPosition = extras.getInt("index_position", -1);
			}
			if (lastPosition != -1) {
				this.pager.setCurrentItem(lastPosition, false);
			}
		}
		LinearLayout layout = findViewById(R.id.contentAdLayout);
		// Load ads
		AdHelper.loadAd(this, layout, AdConfig.AdType.BOTTOM_NATIVE_MOBIAN);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, 
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);		
		// The group ids chosen here are the values that onContextItemSelected switches on.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(Menu.FIRST, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		// The inflated menu loses the captions and wallpaper items when those features are off.
		// Share is added in code under R.id.share, which onOptionsItemSelected checks before its
		// switch.
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);				
				if (shareItem != null) {
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {			
		int id = item.getItemId();
		if (id == R.id.share) {
			int current = pager.getCurrentItem();
			Intent shareIntent = createShareChooser(current);
			if (shareIntent != null) {
				startActivity(shareIntent);
			}
			return true;
		}
		switch (id) {
		case R.id.captions :
			// Toggles the flag and animates the current page. Every other fragment still held by a
			// live weak reference then gets the new state without animation. Fragments created
			// later pick up captionsShown through getItem.
			captionsShown = !captionsShown;
			// id is reused here to hold the current page position.
			id = pager.getCurrentItem();
			updateFragment(id, captionsShown, true);
			for (int i = 0; i < photoAdapter.getCount(); i++) {
	            Fragment cached = null;
	            WeakReference<Fragment> fragRef = photoAdapter.fragmentRefs.get(i);
	            if (fragRef != null) {
	                cached = fragRef.get();
	            }
	            PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
	            if (i != id && fragment != null) {
	                fragment.setInfoPaneVisible(captionsShown, false);
	            }
	        }
			return true;
		case R.id.set_as_wallpaper :
			requestStoragePermission();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected final boolean hasCustomAd() {
		return preferences.matches(this, "none");
	}
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Only code 2, the code used by requestStoragePermission, is handled here; other codes go
		// to the superclass. A grant sets the current page as wallpaper, while a denial or an
		// empty result array does nothing.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(
					requestCode, permissions, grantResults);
			return;
		}
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setAsWallpaper(pager.getCurrentItem());
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {		
		// Applies the same rule as onCreate, so the restored value matches the one read there.
		if (savedInstanceState != null) {
			this.captionsShown =
					savedInstanceState != null ?
						savedInstanceState.getBoolean("CaptionState", true) :
						captionsEnabled;
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Saves the caption flag under "CaptionState", the key read back in onCreate and
			// onRestoreInstanceState.
			savedInstanceState.putBoolean("CaptionState", this.captionsShown);
		}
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
	 * Maps a page index to its path under the gallery's asset folder. It returns "" for an index
	 * out of range or an empty array entry, and callers test for "" before using the path.
	 */
	private String getPhotoPath(int id) {
		Resources r = getResources();
		String[] files = r.getStringArray(R.array.Gallery217006_photo_files);
		if (id >= 0 && id < files.length && files[id] != "") {
			return "Gallery217006/gallery_1031276_893257_217006/" + files[id];
		}
		return "";
	}
	@SuppressLint("NewApi")
	private void setAsWallpaper(int id) {
		if (!wallpaperEnabled) return;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserPreferred()) {
			if (wallpaperEnabled) {
				String path = getPhotoPath(id);
				if (path != "") {
					Uri uri = prepareImageUri(id, wallpaperEnabled);
					File file = new File(uri.getPath());
					String absolutePath = file.getAbsolutePath();
					ContentResolver cr = getContentResolver();  
					// Looks for a MediaStore row whose DATA column equals the copy's absolute
					// path. If the scanner has already indexed it, the content uri is built from
					// that row's id.
					Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, 
							MediaStore.Images.Media.DATA + "=? ", new String[] {absolutePath}, null);   

					if (c != null && c.moveToFirst()) {  
						int mediaId = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));  
						uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));  
					} else if (file.exists()){
						ContentValues values = new ContentValues();   
						values.put(MediaStore.Images.Media.DATA, absolutePath);  
						uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);   
					} else {
						uri = null;
					}
					if (c != null) c.close();
					if (uri != null) {     
						final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);   
						attachIntent.setDataAndType(uri, "image/*");   
						attachIntent.putExtra("mimeType", "image/*");     
					    // Lets whichever app the user picks read the content uri.
					    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent attachChooser = Intent.createChooser(attachIntent, 
								getString(R.string.set_as_chooser_title));
						attachChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(attachChooser);  
						}   
						catch (ActivityNotFoundException e)
						{
							if (WallpaperHelper.canHandleMissingChooser()) {
								WallpaperHelper.handleMissingChooser(this);
								return;
							}
							try {
								if (path != "") {
									try {
										// The flag is raised before setStream so the resulting
										// change broadcast shows the success toast. It is lowered
										// again if opening or writing the asset fails.
										wallpaperPending = true;
										try (InputStream is = getResources().getAssets().open(path)) {
											WallpaperManager.getInstance(this).setStream(is);
										}
									} catch (IOException e1) {
										wallpaperPending = false;
										Toast.makeText(this, 
												R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();   
									}
								}
							} catch (NullPointerException npe) {
							}
						}
					}
				}
			}
		} else {
			if (wallpaperEnabled) {
				String path = getPhotoPath(id);
				if (path != "") {
					try {
						wallpaperPending = true;
						try (InputStream is = getResources().getAssets().open(path)) {
							WallpaperManager.getInstance(this).setStream(is);
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, 
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();   
					}
				}
			}
		}
	}
	
    private void requestStoragePermission() {
        // WRITE_EXTERNAL_STORAGE is needed for the copy into public Pictures. If it is already
        // granted, the current page goes straight to setAsWallpaper. Otherwise a rationale dialog
        // appears when the system asks for one, where OK requests the permission and Cancel does
        // nothing. The result arrives in onRequestPermissionsResult under code 2.
        permissionRequestCode = 2;	
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE) 
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
		        DialogInterface.OnClickListener onClickListener =
		                new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int i) {
		                switch (i) {
		                    case DialogInterface.BUTTON_POSITIVE:
		                        ActivityCompat.requestPermissions(
		                                Gallery217006_Content.this,
		                                new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                                permissionRequestCode
		                        );
		                        break;
		                    case DialogInterface.BUTTON_NEGATIVE:
		                        break;
		                }
		            }
		        };
				new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onClickListener)
				.setNegativeButton(android.R.string.cancel, onClickListener)
				.create()
				.show();
				
			} else {
		        // The literal 2 must stay equal to permissionRequestCode and to the code checked
		        // in onRequestPermissionsResult.
		        ActivityCompat.requestPermissions(this,
		                new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                2
		        );
			}
		} else {
			setAsWallpaper(pager.getCurrentItem());
		}	
	}
	
	/**
	 * fragmentRefs maps positions to weak references of the fragments the pager has instantiated.
	 * The captions toggle can then reach live pages without creating new ones, and the map keeps
	 * no fragment alive after the pager drops it.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Clears the reference but keeps the key, so lookups for this position return a
			// reference whose get yields null.
			WeakReference<Fragment> fragRef = fragmentRefs.get(position);
			if (fragRef != null) {
				fragRef.clear();
			}
		}
		@Override
		public final int getCount() {
			// The page count is the length of the files array. getItem indexes titles and captions
			// at the same position, so those arrays need at least as many entries.
			return getResources().getStringArray(R.array.Gallery217006_photo_files).length;
		}
		@Override
		public final Fragment getItem(int position) {
			Resources r = getResources();
			if (r != null) {
				String[] files = r.getStringArray(R.array.Gallery217006_photo_files);
				String[] titles = r.getStringArray(R.array.Gallery217006_photo_titles);
				String[] captions = r.getStringArray(R.array.Gallery217006_photo_captions);
				if (files != null && titles != null && captions != null) {
					// Each new fragment starts with the current captionsShown, which keeps it
					// consistent with pages toggled earlier.
					return PhotoViewerFragment.newInstance("Gallery217006/gallery_1031276_893257_217006/" + files[position], 
																titles[position], captions[position], captionsShown, imageLoader);
				}
			}
			return null;
		}
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				PhotoViewerFragment f = (PhotoViewerFragment)object;
				// Replaces any older reference for this position, so the map always points at the
				// most recently instantiated fragment.
				WeakReference<Fragment> fragRef = this.fragmentRefs.get(position);
				if (fragRef != null) {
					fragRef.clear();
				}
				this.fragmentRefs.put(position, new WeakReference<Fragment>(f));
			}
			return object;
		}
    }	
}
