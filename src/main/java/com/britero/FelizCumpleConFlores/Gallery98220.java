/*
 * Shows a grid of photo thumbnails stored in the app's assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to share a photo or set it as wallpaper. PhotoAdapter reads
 * file names from a string array resource, turns them into asset paths under a fixed folder, and
 * asks ImageCache for each thumbnail; its view holders report taps and menu creation back to the
 * activity through PhotoItemListener. A wallpaper request records the position and checks the
 * write permission first, then either streams the asset to WallpaperManager or exports a copy to
 * the public Pictures folder, registers it with MediaStore and offers it to a "set as" chooser.
 * WallpaperReceiver lives from onCreate to onDestroy and shows a success toast only while
 * wallpaperPending is set.
 */
package com.britero.FelizCumpleConFlores;

import android.Manifest;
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
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery98220 extends AndromoActivity implements PhotoItemListener {
	/**
	 * Static, so it is fixed once when the class loads and shared by every instance; the view
	 * holders read these two flags to decide whether to attach a context menu and which entries to
	 * put in it.
	 */
	private static boolean wallpaperEnabled = !DeviceInfo.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	/**
	 * Shared helper used only by isParentReachable.
	 */
	private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();
	
	//Photo index controls
	int themeColor = -1;
	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	/**
	 * Holds the long-pressed position across the asynchronous permission request, so
	 * onRequestPermissionsResult can apply the wallpaper to the same photo once access is granted.
	 */
	private int selectedPosition;
	private int lastIndex = -1;
	/**
	 * Set to 2 for the wallpaper action; onRequestPermissionsResult matches on that same value.
	 */
	int permissionRequestCode;
	/**
	 * Raised just before a wallpaper is written directly and lowered on failure or by the
	 * receiver, so that only wallpaper changes started here produce the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * An inner (non-static) class, so it can read and clear this activity's wallpaperPending.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	//Grid properties
	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing; 0 and any other value select a single-column list.
	 */
	private int layoutType = 1;

	/**
	 * Static nested adapter; it reaches the activity only through the PhotoItemListener handed to
	 * it, which it passes on to each view holder.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;

		/**
		 * Entries are file names relative to the asset folder prefix; the array length is the item
		 * count.
		 */
		String [] photoFiles;
		int photoFilesArrayRes = R.array.Gallery98220_photo_index_files;		
		
		/**
		 * Side length in pixels applied to every thumbnail, making each cell square.
		 */
		private int thumbnailSize;
		private ImageCache imageLoader = null;
		
		/**
		 * Forwards a tap, and the building of the long-press menu, for one grid cell.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoItemListener listener;
			
			public PhotoViewHolder(View itemView, int thumbSize, PhotoItemListener listener) {	
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				// Without either action the long-press listener is not attached, so no empty menu
				// can appear.
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// The thumbnail gets the column width computed in onCreate as both width and
					// height.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}
			
			@Override
			public final void onClick(View v) {
				if (listener != null)
				{	
					// The position is read at click time, not at bind time, so it stays correct
					// after items move.
					int position = getAdapterPosition();
					listener.openContent(position);
				}
			}
			
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				//Context menu creation
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					// The group ID names the action (1 wallpaper, 3 share) and the item ID carries
					// the adapter position; onContextItemSelected decodes both from the chosen
					// MenuItem.
					menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}		
		}
		
		/**
		 * Passed to every view holder this adapter creates.
		 */
		private PhotoItemListener clickListener;
		
		public PhotoAdapter(Context context, int thumbnailSize, PhotoItemListener listener) {
			//Init inflater
			inflater = LayoutInflater.from(context);
			
			//Init image loader
			imageLoader = ImageCache.getInstance(context);
			
			//Init photo file list
			photoFiles = context.getResources().getStringArray(photoFilesArrayRes);
			
			this.thumbnailSize = thumbnailSize;
			
			clickListener = listener;
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
			View view = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
			// Each new holder gets the same thumbnail size and listener.
			return new PhotoViewHolder(view, thumbnailSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			
			if (holder != null && holder.thumbnail != null)
			{
				// The prefix is the same one getPhotoPath uses, so the grid and the actions read
				// from one asset folder.
				String filepath = "Gallery98220/gallery_1/" + photoFiles[position];
				
				//Fetch the thumbnail and load it into the view
				ThumbnailCallback handler = new ThumbnailCallback(holder.thumbnail, filepath);
				// The tag records which path the view is waiting for while a load is outstanding;
				// on a cache hit it is cleared straight away.
				holder.thumbnail.setTag(filepath);
				// A non-null result is applied at once; on null the view is left to the handler
				// passed in.
				BitmapDrawable drawable = imageLoader.getDrawable(filepath, handler);
				if (drawable != null)
				{
					holder.thumbnail.setImageDrawable(drawable);
					holder.thumbnail.setTag(null);
				}
			}			
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}		
	}
	
	/** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //Register our broadcast receiver for the wallpaper update
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the filter admits only wallpaper-change
        // broadcasts.
        registerReceiver(wallpaperReceiver, filter);
        
        //Ensure themeColor is correctly initialised
        if (themeColor == -1) {
        	// -1 is the "not yet set" value, so the theme lookup runs only once per instance.
        	themeColor = ThemeHelper.getThemeColor(this);	
        }
        
        //Set toolbar title
        setToolbarTitle(R.string.Gallery98220_activity_title);
        
        //Set the index UI
        //Photo index
    	recyclerView = findViewById(R.id.recycler);
    	
    	if (recyclerView != null) {
    		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    		Display display = wm.getDefaultDisplay();
    		// Columns start no wider than a third of the shorter screen side. For a 1000x1920
    		// display: min(333, 640) = 333, 1000/333 = 3, and since 3 < 3.003 the count rounds up
    		// to 4.
    		columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
    		// Integer division gives the whole columns that fit; the check below adds one more
    		// when a fraction is left over.
    		columnCount = display.getWidth() / columnWidth;
    		if (columnCount < ((double)display.getWidth()/columnWidth))
    		{
    			columnCount++;
    		}
    		// Width is recomputed from the final count so the columns fill the screen: 1000/4 =
    		// 250 in the example. For 1080 wide: 360 wide, 3 columns, 360 again.
    		columnWidth = display.getWidth() / columnCount;
    		// Tells RecyclerView that the list's own size does not depend on its contents, which
    		// saves layout passes.
    		recyclerView.setHasFixedSize(true);    	
    
    		switch (layoutType) 
    		{
    			case 0: 
    				layoutManager = new LinearLayoutManager(this);
    				break;		
    			case 1:
    				layoutManager = new GridLayoutManager(this, columnCount);
    				break;
    			default: 
    				layoutManager = new LinearLayoutManager(this);
    				break;
    		}
    		recyclerView.setLayoutManager(layoutManager);
    		// The column width becomes the thumbnail side, so each image fills its grid cell.
    		adapter = new PhotoAdapter(this, columnWidth, this);
    		if (layoutType == 1) {
    			// Spacing is added only for the grid; the list layouts get none.
    			recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
    		}
    		recyclerView.setAdapter(adapter);  	
    	}

        //Setup the ad layout for this content
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);		
        // onDelayedAdLoad repeats this same call later.
        AdManager.loadContentAd(this, adContainer);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        return super.onCreateOptionsMenu(menu);
    }    
    
    @Override
    protected boolean isToolbarEnabled() 
    {
    	return true;
    }

	@Override
	public final void openContent(int position) {
		//Launch a new activity containing the content for the specified photograph
       	try
        {
        	// The detail activity is looked up by name; if the class is absent the exception is
        	// ignored and the tap does nothing.
        	Class <?> c = Class.forName("com.britero.FelizCumpleConFlores.Gallery98220_Content");
        	Intent intent = new Intent(Gallery98220.this, c);
        	// If the detail activity is already in the task, the activities above it are cleared
        	// instead of a new copy being stacked.
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	// The detail screen reads the photo under the "index_position" key.
        	intent.putExtra("index_position", position);
        	ActivityStarter.start(this, intent);
        }
        catch (ClassNotFoundException ex)
        {
        }
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }    
    
	private Uri exportPhoto(int position, boolean wallpaper) {
		//Retrieve the filepath of this image
		String photoPath = getPhotoPath(position);
		if (photoPath == "") {
			return null;
		}
		
		Uri uri = Uri.parse(photoPath);
		if (uri == null) {
			return null;
		}
		
		String filename = uri.getLastPathSegment();
		// The extension includes its dot, for example ".png".
		String extension = filename.substring(filename.lastIndexOf("."));
		if (wallpaper)
		{
			if (filename == null || "".equals(filename)) {
				filename = "wallpaper";
				extension = ".jpg";
			}
			else {
				extension = filename.substring(filename.lastIndexOf("."));
				filename = "wallpaper";
			}
		}
		else
		{
			if (filename == null || "".equals(filename)) {
				filename = "image";
				extension = ".jpg";
			}	
		}
        
		//Create a directory for the file
        File saveDir;
        // getExternalStoragePublicDirectory exists from API 8 on; older systems build the same
        // Pictures path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
        	saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Feliz Cumpleaños con Flores");
        }
        else {
        	saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Feliz Cumpleaños con Flores");
        }

        if (!saveDir.exists())
        {
        	saveDir.mkdirs();	//Creates the directory just in case it doesn't exist. If saveDir.exists() is true, does nothing.
        }
        
        //Determine an appropriate filename to use
        String filepath = saveDir.getAbsolutePath();
        if (filepath != null)
        {
        	filepath = uniqueFileUrl(filepath, filename, extension);
        }
        
        Uri saveUri = null;
        if (filepath != null) {
        	saveUri = Uri.parse(filepath);
        }
        
        //Build a new file object
        File file = null;
        if (saveUri != null) {
            file = new File(saveUri.getPath());
        }
        
        //Copy the photo from the assets directory to disk
        if (file != null)
        {
        	 AssetFileDescriptor afd;
			try {
				// openFd works only for assets stored uncompressed in the package; otherwise it
				// throws an IOException, which the catch below handles.
				afd = getResources().getAssets().openFd(photoPath);
				copyAsset(afd, file);
		        // Asks the media scanner to index the new file so gallery apps can see it; the
		        // scan runs asynchronously, which is why findOrInsertMediaUri can also insert the
		        // entry itself.
		        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri));
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();	//A partial copy is removed so that it is never registered or offered
			}
        	 
        }
		// The Uri is returned even if the copy threw, and then the file it names does not exist.
		return saveUri;
	}

//======================================================================================
//Returns the updated item URI
//======================================================================================
	private static Uri findOrInsertMediaUri(Context context, File imageFile) {
		Uri updatedItemUri = null;

		String imageFilePath = imageFile.getAbsolutePath();

	    //First search for the image and if found, return a Uri to it
		ContentResolver cr = context.getContentResolver();		
		// The lookup uses the absolute path, as the media scanner stores it for the exported file.
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.ImageColumns._ID }, 
				MediaStore.Images.Media.DATA + "=? ",
	            new String[] {imageFilePath}, null);
	    if (cursor != null && cursor.moveToFirst()) {
	        // The row ID appended to the images collection Uri gives the item's content Uri.
	        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	        updatedItemUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	    }
	    //If the search failed, insert the image and return the Uri which is generated as a result of the insert
	    else if (imageFile.exists()) {
	        ContentValues values = new ContentValues();
	        // Since Android 10 MediaStore takes no DATA path from an app: it names the entry's own
	        // file from these, and the exported photo is copied into it.
	        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
	        // RELATIVE_PATH becomes Pictures/<export folder>, taken from the file's parent
	        // directory, so the new entry sits in the same visible folder as the export.
	        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + imageFile.getParentFile().getName());
	        updatedItemUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	        // Both streams are closed automatically when the copy ends or throws.
	        try (InputStream in = new FileInputStream(imageFile); OutputStream out = cr.openOutputStream(updatedItemUri)) {
	        	FileUtils.copy(in, out);
	        }
	        catch (IOException e) {
	        	// A failed copy is only logged, and the Uri of the inserted entry is still
	        	// returned.
	        	e.printStackTrace();
	        }
	    }
	    //Else, the file does not exist and null is returned
	    if (cursor != null) {
	    	// The cursor is closed whichever branch ran.
	    	cursor.close();
	    }
	    return updatedItemUri;
	}
	
//======================================================================================
//Builds a file:// URL for a file name that does not exist yet in the directory
//======================================================================================	
	private static String uniqueFileUrl(String directory, String filename, String extension) {
		// Numbers are tried in order until a free name turns up: "wallpaper" with ".jpg" tries
		// wallpaper.jpg, then wallpaper1.jpg, then wallpaper2.jpg. The check runs only at call
		// time.
		String fullFilename = filename + extension;
		int count = 0;
		
		//Append a count to the filename until it is unique
		File file = new File(directory, fullFilename);
		while (file.exists())
		{
			count++;
			fullFilename = filename + count + extension;
			file = new File(directory, fullFilename);
		}
		
		//Form unique URL by joining directory path and unique filename
		return "file://" + directory + File.separator + fullFilename;
	}
	

//======================================================================================
//Copy an asset from the /assets folder to disk
//======================================================================================	
    private static void copyAsset(AssetFileDescriptor afd, File diskFile) throws IOException {
    	//Copies a file from assets to the given output file, overwriting it if the file exists.
    	byte[] buffer = new byte[8192];
    	InputStream in = null;
    	OutputStream out = null;
    	try {
    		in = new BufferedInputStream(afd.createInputStream());
    		// FileOutputStream truncates an existing file, so the copy replaces its old contents.
    		out = new BufferedOutputStream(new FileOutputStream(diskFile));
            int count = 0;
            // read returns -1 at end of stream, and only the bytes actually read are written, so
            // the last short block is not padded.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        catch(IOException e) {
        	e.printStackTrace();
        	// Rethrown so exportPhoto can delete the partial file.
        	throw e;
        }
    	finally {
       		// Closing out also flushes the last buffered bytes to disk.
       		try {
    			if (in != null)
    				in.close();
    			if (out != null)
    				out.close();
    		} 
        	catch (IOException e) {
    			e.printStackTrace();
    			throw e;
    		}
    	}
    }    

	
    /**
     * Reads a different array from the adapter's thumbnail list but uses the same position, so
     * both arrays must list the photos in the same order. An empty string is returned for an empty
     * entry, and callers check for it before going on.
     */
    private String getPhotoPath(int position) {
    	String[] photoName = getResources().getStringArray(R.array.Gallery98220_photo_files);
    	
    	if (photoName[position] != "") {
        	return "Gallery98220/gallery_1/" + photoName[position];    		
    	}
    	
    	return "";
	}	
    
	/**
	 * Before API 9, and unless WallpaperSupport prefers a chooser, the asset is streamed straight
	 * into WallpaperManager; every other case goes through applyAsWallpaper.
	 */
	private void setWallpaper(int position) {
    	if (!wallpaperEnabled)
    		return;
    	
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser())
    	{
			//Retrieve the filename to load
			String filePath = getPhotoPath(position);
			if (filePath != "")
			{			
				try {
					wallpaperPending = true;	//Ensure wallpaperReceiver can set a confirmation toast
					InputStream is = getResources().getAssets().open(filePath);
					WallpaperManager.getInstance(this).setStream(is);
					is.close();
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					// Cleared so that a later wallpaper change made elsewhere does not show the
					// success toast.
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}			
    	}
    	else
    	{
        	applyAsWallpaper(position);   		
    	}
    }

	/**
	 * Exports the photo (wallpaperEnabled is always true at this point, so the "wallpaper" name is
	 * used), finds or creates its MediaStore entry, and offers it to apps that accept
	 * ACTION_ATTACH_DATA. If no app can take it, an external handler is opened, or failing that
	 * the asset is written directly as wallpaper.
	 */
	private void applyAsWallpaper(int position) {
		if (!wallpaperEnabled)
			return;
		
		String photoPath = getPhotoPath(position);
		if (photoPath != "")
		{
			Uri uri = exportPhoto(position, wallpaperEnabled);
			Uri contentUri = findOrInsertMediaUri(this, new File(uri.getPath()));
	        if (contentUri != null) {
	        	Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	            intent.setDataAndType(contentUri, "image/*");
	            intent.putExtra("mimeType", "image/*");
	            // The grant flags let whichever app is picked open the content Uri.
	            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	            // Lets the chooser start even from a context outside this activity's task.
	            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            
	            getActivityTitleForAnalytics();
	            try {
            		startActivity(chooser);	            	
	            }
	            catch (ActivityNotFoundException e)	//This is thrown when no suitable activity is present. 
	            {
	            	if (WallpaperSupport.hasExternalHandler())
	            	{
	            		WallpaperSupport.openExternalHandler(this);
	            	}
	            	else
	            	{
	                	try {
	                		if (photoPath != "")
	                		{
	                			wallpaperPending = true;
	                			InputStream is = getResources().getAssets().open(photoPath);
	            				WallpaperManager.getInstance(this).setStream(is);
	            				is.close();
	            				getActivityTitleForAnalytics();                 				                
	                		}
	                	} 
	                	catch (IOException e1) {
	            			wallpaperPending = false;
	            			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	            		}
	                    catch (NullPointerException e1) {
	                    }
	            	}
	            }
	        }
		}
	}	
	
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
    	//Handle the selected context menu item
    	int itemId = item.getItemId();
    	// Context menu items built in PhotoViewHolder carry a photo position as their ID, so -1
    	// marks an item that did not come from there.
    	if (itemId != -1)	//If valid item is selected
    	{
    		switch(item.getGroupId())
    		{
    		case 1:
    			if (wallpaperEnabled)
    			{
	    			// Code and position are saved before asking for permission, because the answer
	    			// comes back later in onRequestPermissionsResult.
	    			permissionRequestCode = 2;
	    			selectedPosition = itemId;
	    			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
	    			{
	    				// No rationale is due on the first request, so the system dialog is shown
	    				// at once; when a rationale is due, an explanation dialog is shown first.
	    				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
	    					ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
	    				else
	    				{
	    					// One listener serves both buttons; only OK goes on to request the
	    					// permission, while Cancel just closes the dialog.
	    					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
	
	    						@Override
	    						public void onClick(DialogInterface dialog, int which) {
	    		    				if (which == DialogInterface.BUTTON_POSITIVE){
	    		    					ActivityCompat.requestPermissions(Gallery98220.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
	    		    				}								
	    						}						
	    					};
	    					new AlertDialog.Builder(this)
	    					.setMessage(getString(R.string.file_save_permission_request))
	    					.setPositiveButton(android.R.string.ok, listener)
	    					.setNegativeButton(android.R.string.cancel, listener)
	    					.create()
	    					.show();					
	    				}						
	    			}
	    			else
	    			{
						// Permission is already granted, so the wallpaper is applied immediately.
						setWallpaper(selectedPosition);
	    			}
    			}
    			return true;
    		case 2:
    			// Group 2 is accepted without any action.
    			return true;
    		case 3:
    			//Init intent and export chooser
    	        Intent chooser = null;
    	        
    	        if (shareEnabled)
    	        {
    	        	Intent shareIntent = new Intent(Intent.ACTION_SEND);
    	            shareIntent.setType("image/jpeg");
    		       	
    		       	String shareUri = getPhotoPath(itemId);
    		       	// The content Uri points at the asset provider, so the photo is streamed from
    		       	// the app's assets and no copy is written to storage.
    		       	if (shareUri != "")
    		       	{
    		       		//Stream the photo to the requested application directly from the APK
        		       	shareIntent.putExtra(Intent.EXTRA_STREAM, 
        		       			Uri.parse("content://com.britero.FelizCumpleConFlores.provider.FileAssetProvider/" + shareUri));
        		       	
        		       	//Create a chooser for sharing the export
        		        chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
    		       	}
    	        }

                // The chooser stays null when sharing is off or the position has no path; the item
                // still counts as handled.
                if (chooser != null)
               	{
                	startActivity(chooser);
               	}                   
    			return true;
    		}
    	}
        // Items from other groups, or with ID -1, go to the base class.
        return super.onContextItemSelected(item);
    }
    
    @Override
    protected boolean isDetailActivity() {
    	return false;
    }
    
    @Override
    public String[] getParentClassNamesArray() {
    	// Class names the base activity uses for parent navigation.
    	return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
    	
        //Setup the ad layout for this content
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);		
        AdManager.loadContentAd(this, adContainer);    	
    }
    
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery98220_activity_title);
	}	   
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean isParentReachable() {
		// Asks the shared helper whether the parent screen can be reached under the "material"
		// key.
		return navHelper.isReachable(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with registerReceiver in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void setContentView() {
	    // This layout must contain the recycler and contentAdLayout views that onCreate looks up.
	    setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onPause() {
		super.onPause();	
	}
	
	@Override
	public void onResume() {
		super.onResume();	
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}	

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:	
				// grantResults is empty when the request was interrupted, so length is checked
				// before the first result is read.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(selectedPosition);
	        	}
			    break;
			default:
			    // Request codes other than 2 belong to the base class.
			    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			    break;
		}
	}


	/**
	 * Reacts to system wallpaper-change broadcasts; because it is an inner class it shares the
	 * activity's wallpaperPending flag.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		private WallpaperReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only changes started here, which raise the flag first, produce the toast; the flag
			// is then cleared so a single change gives a single toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
