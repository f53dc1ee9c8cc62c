/*
 * Shows a five-column grid of preview images for one sticker pack folder, and on request downloads
 * that pack's zip and unpacks it into local storage. The views, folder list and pending-download
 * list live in static fields, so showFolder and the adapter can reach them without an instance.
 * onCreateView must run first to bind these fields. FilterEditorFragment.category chooses the
 * "theme" branch, which uses the Image/ server and storage paths, or the other branch, which uses
 * Text/. A download button press starts an AsyncTask that streams the zip to a temp file and
 * publishes percent progress; on the UI thread it then unzips into the pack folder, deletes the
 * zip and sets the button text.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.MagicEffect.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.AppStorage;
import unnamed.ContextHelper;
import unnamed.FilterEditorFragment;
import unnamed.FolderItem;
import unnamed.NetworkChecker;
import unnamed.StoragePaths;
import unnamed.ThemeStore;

public class StickersDownloadFragment extends Fragment implements View.OnClickListener
{

    /**
     * Content length the server reported for the current download, used as the divisor of the
     * percent value; it is static, so both task kinds write to it.
     */
    private static int totalBytes;
    /**
     * Running byte count of the current download; every finished, cancelled or failed download
     * resets it to zero so the next percent starts from zero. It is static and shared by both task
     * kinds.
     */
    private static long downloadedBytes = 0;
    /**
     * External storage root, read once when the class loads; the tasks join it with
     * StoragePaths.appFolder to locate temp zips and unpack targets.
     */
    private static String storageDir = Environment.getExternalStorageDirectory ().toString ();
    static Context context;
    static GridLayoutManager layoutManager;
    static RecyclerView recyclerView;
    static ArrayList<FolderItem> folderList;
    /**
     * Folder names whose download has started and not yet finished; showFolder checks it to show
     * the waiting state again when a folder still downloading is reopened.
     */
    static ArrayList<String> pendingList;
    static StickerAdapter adapter;
    static ThemeStore themeStore;
    static ContextHelper contextHelper;
    private static NetworkChecker networkChecker;
    static LinearLayout progressLayout;
    /**
     * The stream, connection, URL and buffer fields are static and are reassigned on each download
     * call rather than kept per task.
     */
    private static InputStream inputStream;
    private static OutputStream outputStream;
    private static URL downloadUrl;
    private static URLConnection connection;
    private static byte[] buffer;
    static ProgressBar progressBar;
    static TextView progressText, bodyText, secondaryText, titleText;
    /**
     * Its text also serves as state: once it reads "Completed", onClick ignores further presses.
     */
    public static Button downloadButton;
    ImageView cancelButton;
    RelativeLayout rootLayout;
    /**
     * The last task started by onClick, kept so the cancel button can call cancel(true) on it.
     */
    AsyncTask downloadTask;
    static ImageView bannerImage;
    static FrameLayout headerFrame;


    /**
     * Makes a new empty pendingList each time the view is created, so names recorded by an earlier
     * view are dropped; any exception is swallowed.
     */
    private void initRootLayout (View view)
    {
        try
        {
            rootLayout = view.findViewById ( R.id.relativeLayout );
            pendingList = new ArrayList<String> ();
        }
        catch ( Exception e )
        {

        }
    }

    /**
     * Fills the static view fields from the inflated layout and hides downloadLayout; showFolder
     * relies on these fields, so this must run first. The download and cancel buttons both route
     * to onClick.
     */
    private void bindViews (View view)
    {
        progressBar = (ProgressBar) view.findViewById ( R.id.progressBar );
        progressText = view.findViewById ( R.id.progressText );
        secondaryText = view.findViewById ( R.id.secondaryText );
        cancelButton = view.findViewById ( R.id.cancelButton );
        progressLayout = view.findViewById ( R.id.progressLayout );
        LinearLayout downloadLayout = view.findViewById ( R.id.downloadLayout );
        downloadLayout.setVisibility ( View.GONE );
        headerFrame = view.findViewById ( R.id.headerFrame );
        bannerImage = view.findViewById ( R.id.bannerImage );
        titleText = view.findViewById ( R.id.titleText );
        bodyText = view.findViewById ( R.id.bodyText );
        downloadButton = view.findViewById ( R.id.downloadButton );
        recyclerView = view.findViewById ( R.id.recyclerView );

        downloadButton.setOnClickListener ( this );
        cancelButton.setOnClickListener ( this );
    }


    /**
     * Reads the zip entries in order and writes each one under targetDirectory, creating folders
     * as needed and overwriting existing files with the entry's bytes, copied in 8192-byte chunks.
     */
    public static void unzipImages (File zipFile, String targetDirectory) throws IOException
    {
        ZipInputStream zis = new ZipInputStream ( new BufferedInputStream ( new FileInputStream ( zipFile ) ) );
        try
        {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            // The trailing separator makes the prefix check below match only paths inside the
            // directory; without it, "/x/pack" would also match "/x/pack2/a.png".
            String targetPath = new File ( targetDirectory ).getCanonicalPath () + File.separator;
            while ((ze = zis.getNextEntry ()) != null)
            {
                File file = new File ( targetDirectory, ze.getName () );
                // skip entries that would land outside the target directory
                if ( !file.getCanonicalPath ().startsWith ( targetPath ) )
                    continue;
                // For a file entry the parent folder is created, so nested files unpack even when
                // the zip has no separate entry for their folder.
                File dir = ze.isDirectory () ? file : file.getParentFile ();
                if ( !dir.isDirectory () && !dir.mkdirs () )
                    throw new FileNotFoundException ( "Failed to ensure directory: " +
                            dir.getAbsolutePath () );
                if ( ze.isDirectory () )
                    continue;
                try ( FileOutputStream fout = new FileOutputStream ( file ) )
                {
                    // ZipInputStream.read returns -1 at the end of the current entry, not the
                    // whole archive, so this loop copies exactly one entry.
                    while ((count = zis.read ( buffer )) != -1)
                        fout.write ( buffer, 0, count );
                }
            }
            zis.close ();
        }
        catch ( Throwable e )
        {
            // extraction errors are not passed on to the caller
            zis.close ();
        }
    }


    /**
     * Follows the same steps as unzipImages; the text task's finishDownload calls it with a Text/
     * target.
     */
    public static void unzipTexts (File zipFile, String targetDirectory) throws IOException
    {
        ZipInputStream zis = new ZipInputStream ( new BufferedInputStream ( new FileInputStream ( zipFile ) ) );
        try
        {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            String targetPath = new File ( targetDirectory ).getCanonicalPath () + File.separator;
            while ((ze = zis.getNextEntry ()) != null)
            {
                File file = new File ( targetDirectory, ze.getName () );
                // skip entries that would land outside the target directory
                if ( !file.getCanonicalPath ().startsWith ( targetPath ) )
                    continue;
                File dir = ze.isDirectory () ? file : file.getParentFile ();
                if ( !dir.isDirectory () && !dir.mkdirs () )
                    throw new FileNotFoundException ( "Failed to ensure directory: " +
                            dir.getAbsolutePath () );
                if ( ze.isDirectory () )
                    continue;
                try ( FileOutputStream fout = new FileOutputStream ( file ) )
                {
                    while ((count = zis.read ( buffer )) != -1)
                        fout.write ( buffer, 0, count );
                }
            }
            zis.close ();
        }
        catch ( Throwable e )
        {
            // extraction errors are not passed on to the caller
            zis.close ();
        }
    }

    /**
     * Rebuilds the grid for the named folder with a new five-column layout manager, a new
     * folderList from themeStore and a new adapter. It reads folderList.get(0), so the folder must
     * yield at least one item. The banner URL uses the first item's folder name with spaces
     * encoded: "Cute Cats" gives baseUrl + "Image/Cute%20Cats/banner.jpg".
     */
    public static void showFolder (String folder)
    {
        if ( FilterEditorFragment.category.equals ( "theme" ) )
        {
            layoutManager = new GridLayoutManager ( context, 5 );
            recyclerView.setLayoutManager ( layoutManager );
            recyclerView.setItemAnimator ( new DefaultItemAnimator () );

            folderList = new ArrayList<> ();
            folderList.addAll ( themeStore.getThemeItems ( folder ) );

            // Each non-matching name sets the idle state until a match sets the waiting state and
            // stops the loop. With pending ["A","B"] and folder "B", i=0 sets idle and i=1 sets
            // waiting. An empty list changes nothing, so the previous state remains.
            for ( int i = 0; i < pendingList.size (); i++ )
            {
                if ( folder.equals ( pendingList.get ( i ) ) )
                {
                    progressLayout.setVisibility ( View.VISIBLE );
                    downloadButton.setText ( "Please Wait ..." );
                    break;
                }
                else
                {
                    progressLayout.setVisibility ( View.GONE );
                    downloadButton.setText ( "Download Now" );
                }
            }

            titleText.setText ( folderList.get ( 0 ).getFolderName () );
            String url = AppStorage.baseUrl + "Image/" + folderList.get ( 0 ).getFolderName ().trim ().replaceAll ( " ", "%20" ) + "/banner.jpg";
            // Picasso loads asynchronously, and onSuccess runs once the image is set, so the
            // drawable read there is the loaded banner bitmap.
            Picasso.with ( context ).load ( url ).into ( bannerImage, new Callback ()
            {
                @Override
                public void onSuccess ()
                {
                    // getDominantSwatch returns null when Palette finds no swatch; the colors are
                    // then left unchanged.
                    Palette.Swatch swatch = Palette.from ( ((BitmapDrawable) bannerImage.getDrawable ()).getBitmap () ).generate ().getDominantSwatch ();

                    if ( swatch != null )
                    {
                        headerFrame.setBackgroundColor ( swatch.getRgb () );
                        titleText.setTextColor ( Color.WHITE );
                        bodyText.setTextColor ( swatch.getBodyTextColor () );
                        secondaryText.setTextColor ( swatch.getBodyTextColor () );
                        progressText.setTextColor ( swatch.getBodyTextColor () );
                        downloadButton.setBackgroundColor ( swatch.getTitleTextColor () );
                    }
                }

                // On a load failure the banner and colors keep their current state.
                @Override
                public void onError ()
                {
                }
            } );
            adapter = new StickerAdapter ( folderList, context );
            recyclerView.setAdapter ( adapter );
        }
        else
        {

            // Same steps as the theme branch, but items come from getTextItems, the URLs use
            // Text/, and a successful banner load also tints the banner.
            layoutManager = new GridLayoutManager ( context, 5 );
            recyclerView.setLayoutManager ( layoutManager );
            recyclerView.setItemAnimator ( new DefaultItemAnimator () );

            folderList = new ArrayList<> ();
            folderList.addAll ( themeStore.getTextItems ( folder ) );

            for ( int i = 0; i < pendingList.size (); i++ )
            {
                if ( folder.equals ( pendingList.get ( i ) ) )
                {
                    progressLayout.setVisibility ( View.VISIBLE );
                    downloadButton.setText ( "Please Wait ..." );
                    break;
                }
                else
                {
                    progressLayout.setVisibility ( View.GONE );
                    downloadButton.setText ( "Download Now" );
                }
            }

            titleText.setText ( folderList.get ( 0 ).getFolderName () );

            Picasso.with ( context ).load ( AppStorage.baseUrl + "Text/" + folderList.get ( 0 ).getFolderName ().trim ().replaceAll ( " ", "%20" ) + "/banner.jpg" ).into ( bannerImage, new Callback ()
            {
                @Override
                public void onSuccess ()
                {

                    Palette.Swatch swatch = Palette.from ( ((BitmapDrawable) bannerImage.getDrawable ()).getBitmap () ).generate ().getDominantSwatch ();

                    if ( swatch != null )
                    {
                        headerFrame.setBackgroundColor ( swatch.getRgb () );
                        titleText.setTextColor ( Color.WHITE );
                        bodyText.setTextColor ( swatch.getBodyTextColor () );
                        secondaryText.setTextColor ( swatch.getBodyTextColor () );
                        progressText.setTextColor ( swatch.getBodyTextColor () );
                        downloadButton.setBackgroundColor ( swatch.getTitleTextColor () );
                        // Only the text branch applies this color filter to the banner image.
                        bannerImage.setColorFilter ( swatch.getTitleTextColor () );
                    }
                }

                @Override
                public void onError ()
                {
                }
            } );
            adapter = new StickerAdapter ( folderList, context );
            recyclerView.setAdapter ( adapter );
        }
    }


    @Override
    public void onClick (View v)
    {
        // Both buttons share this handler and are told apart by view id.
        if ( v.getId () == R.id.downloadButton )
        {
            // Only the exact "Completed" text, ignoring case, blocks a press; "Download Now",
            // "Fail To Download" and "Please Wait ..." all let it start a task.
            if ( !downloadButton.getText ().toString ().equalsIgnoreCase ( "Completed" ) )
            {
                if ( FilterEditorFragment.category.equals ( "theme" ) )
                {
                    downloadButton.setText ( "Please Wait ..." );
                    // Recording the name lets showFolder restore the waiting state; finishDownload
                    // later removes the first entry of the list.
                    pendingList.add ( folderList.get ( 0 ).getFolderName () );
                    // The name comes from the title text that showFolder set. Spaces become %20 in
                    // the URL and are removed for the local folder, so "Cute Cats" fetches
                    // ".../Image/Cute%20Cats/pr.zip" and unpacks into "CuteCats".
                    String folder_name = titleText.getText ().toString ().trim ();
                    String url = AppStorage.baseUrl + "Image/" + folder_name.replaceAll ( " ", "%20" ) + "/pr.zip";
                    // The empty argument array is passed through to doInBackground; the task reads
                    // its URL from its own field.
                    downloadTask = new ImageDownloadTask ( url, "pr.zip", folder_name.replace ( " ", "" ) ).execute ( new String[0] );
                }
                else
                {
                    downloadButton.setText ( "Please Wait ..." );
                    pendingList.add ( folderList.get ( 0 ).getFolderName () );
                    String txtName = titleText.getText ().toString ().trim ();
                    downloadTask = new TextDownloadTask ( AppStorage.baseUrl + "Text/" + txtName.replaceAll ( " ", "%20" ) + "/pr.zip", "pr.zip", txtName.replace ( " ", "" ) ).execute ( new String[0] );
                }
            }
        }
        else if ( v.getId () == R.id.cancelButton )
        {
            // Resets the UI and removes the name by value. cancel(true) makes isCancelled true
            // inside the download loop, and AsyncTask then calls onCancelled instead of
            // onPostExecute, so finishDownload does not run for a cancelled task.
            downloadButton.setText ( "Download Now" );
            progressLayout.setVisibility ( View.GONE );
            pendingList.remove ( folderList.get ( 0 ).getFolderName () );
            downloadTask.cancel ( true );
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate ( R.layout.fragment_newpack, container, false );
        try
        {
            // Stored statically so showFolder and the adapter can reach the activity.
            context = getActivity ();
            contextHelper = new ContextHelper ( getActivity () );
            getActivity ().setTitle ( "Sticker Download" );
            themeStore = new ThemeStore ( getActivity () );
            bindViews ( view );
            initRootLayout ( view );
        }
        catch ( Exception e )
        {
            // Setup errors are only logged; the view is still returned, and static fields that
            // were not reached keep their previous values.
            e.printStackTrace ();
        }
        return view;
    }


    /**
     * Creates the Image/temp folder under appFolder if it is missing, then returns the full path
     * of fileName in it. The image task calls it before opening its output file, so the folder
     * exists first.
     */
    public static String imageTempPath (String fileName)
    {
        File file = new File ( Environment.getExternalStorageDirectory ().toString () + StoragePaths.appFolder + "Image/temp/" );
        if ( !file.exists () )
        {
            file.mkdirs ();
        }
        return Environment.getExternalStorageDirectory () + StoragePaths.appFolder + "Image/temp/" + fileName;
    }


    /**
     * Same as imageTempPath, but for the Text/temp folder used by the text task.
     */
    public static String textTempPath (String fileName)
    {
        File file = new File ( Environment.getExternalStorageDirectory ().toString () + StoragePaths.appFolder + "Text/temp/" );
        if ( !file.exists () )
        {
            file.mkdirs ();
        }
        return Environment.getExternalStorageDirectory () + StoragePaths.appFolder + "Text/temp/" + fileName;
    }


    /**
     * Binds one grid cell per FolderItem, using the local preview file when it exists and the
     * server copy otherwise.
     */
    public static class StickerAdapter extends RecyclerView.Adapter
    {

        public ArrayList<FolderItem> folders;
        private Context context;

        public StickerAdapter (ArrayList<FolderItem> list, Context context)
        {
            this.folders = list;
            this.context = context;
        }

        public StickerViewHolder createHolder (ViewGroup parent, int viewType)
        {
            return new StickerViewHolder ( LayoutInflater.from ( parent.getContext () ).inflate (
                    R.layout.item_sticker_category, parent, false ) );
        }

        /**
         * The local lookup uses the trimmed folder name with spaces, while the URL uses the %20
         * form. The remote name swaps ".txt" for ".png", so "1.txt" is fetched as "1.png", while
         * the local path uses the name unchanged.
         */
        public void bindHolder (StickerViewHolder holder, int position)
        {
            try
            {
                String folderName = folders.get ( position ).getFolderName ();
                String previewName = folders.get ( position ).getFileName ();
                String name = folderName.trim ();
                String encodedName = name.replaceAll ( " ", "%20" );
                holder.image.setTag ( "" + position );

                if ( FilterEditorFragment.category.equals ( "theme" ) )
                {
                    if ( StoragePaths.fileExists ( StoragePaths.appFolder + "Image/" + name + "/pr", previewName ) )
                    {
                        String filePath = Environment.getExternalStorageDirectory ().toString () + StoragePaths.appFolder + "Image/" + name + "/pr/" + previewName;
                        BitmapFactory.Options options = new BitmapFactory.Options ();
                        // Decodes at full 32-bit color so preview transparency is kept.
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = BitmapFactory.decodeFile ( filePath, options );
                        holder.image.setImageBitmap ( bitmap );
                    }
                    else
                    {
                        String url = AppStorage.baseUrl + "Image/" + encodedName + "/pr/" + previewName.replace ( ".txt", ".png" );
                        Picasso.with ( context ).load ( url ).into ( holder.image );
                    }
                }
                else if ( StoragePaths.fileExists ( StoragePaths.appFolder + "Text/" + name + "/pr", previewName ) )
                {
                    String filePath = Environment.getExternalStorageDirectory ().toString () + StoragePaths.appFolder + "Text/" + name + "/pr/" + previewName;
                    BitmapFactory.Options options = new BitmapFactory.Options ();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile ( filePath, options );
                    holder.image.setImageBitmap ( bitmap );
                }
                else
                {
                    String url = AppStorage.baseUrl + "Text/" + encodedName + "/pr/" + previewName.replace ( ".txt", ".png" );
                    Picasso.with ( context ).load ( url ).into ( holder.image );
                }
            }
            catch ( Exception e )
            {
                // When binding fails, the error is logged and the cell keeps whatever image it
                // already had.
                e.printStackTrace ();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType)
        {
            return createHolder ( parent, viewType );
        }

        @Override
        public void onBindViewHolder (RecyclerView.ViewHolder holder, int position)
        {
            // The cast holds because onCreateViewHolder only ever returns holders built by
            // createHolder.
            bindHolder ( (StickerViewHolder) holder, position );
        }

        @Override
        public int getItemCount ()
        {
            return folders.size ();
        }


        /**
         * Holds the single preview ImageView of a grid cell.
         */
        public class StickerViewHolder extends RecyclerView.ViewHolder
        {

            ImageView image;

            public StickerViewHolder (View itemView)
            {
                super ( itemView );
                image = (ImageView) itemView.findViewById ( R.id.image );
            }
        }
    }


    /**
     * An inner class, so it can call the fragment's getActivity. doInBackground runs download on a
     * worker thread, and onProgressUpdate and onPostExecute run on the UI thread.
     */
    public class ImageDownloadTask extends AsyncTask
    {
        String url, fileName, folderName;

        public ImageDownloadTask (String url, String fileName, String folderName)
        {
            this.url = url;
            this.fileName = fileName;
            this.folderName = folderName;
        }

        @Override
        protected void onPreExecute ()
        {
            super.onPreExecute ();
            // Created on the UI thread before doInBackground starts, so download can read it.
            networkChecker = new NetworkChecker ( getActivity () );
            progressBar.setProgress ( 0 );
            progressText.setText ( progressBar.getProgress () + "%" );
            progressLayout.setVisibility ( View.VISIBLE );
        }

        /**
         * Skips the fetch when offline or when the checked file already exists, and returns the
         * URL in every case; finishDownload judges success only by whether the temp zip exists.
         */
        protected String download (String... aurl)
        {
            try
            {
                if ( networkChecker.isOnline () )
                {
                    File file = new File ( storageDir + StoragePaths.appFolder + "/temp/" + fileName );
                    if ( !file.exists () )
                    {
                        Log.e ( "Preview ", "Downloaded ... " );
                        buffer = new byte[1024];
                        downloadUrl = new URL ( this.url );
                        connection = downloadUrl.openConnection ();
                        connection.connect ();
                        // URLConnection gives -1 when the length is unknown. The percent uses long
                        // arithmetic: 51200 of 204800 bytes gives 51200*100/204800 = 25.
                        totalBytes = connection.getContentLength ();
                        // The body is read through a fresh openStream call; the earlier connection
                        // supplies only the length.
                        inputStream = new BufferedInputStream ( downloadUrl.openStream () );
                        outputStream = new FileOutputStream ( StickersDownloadFragment.imageTempPath ( fileName ) );
                        int count;

                        while ((count = inputStream.read ( buffer )) != -1)
                        {

                            // Cancellation is checked right after a read, so the chunk just read
                            // is not written.
                            if ( isCancelled () )
                            {
                                break;
                            }

                            downloadedBytes += count;
                            // publishProgress hands the percent string to onProgressUpdate on the
                            // UI thread.
                            publishProgress ( new String[]{ "" + (int) (downloadedBytes * 100 / totalBytes) } );
                            outputStream.write ( buffer, 0, count );
                        }

                        outputStream.flush ();
                        outputStream.close ();
                        inputStream.close ();
                        downloadedBytes = 0;
                        // a cancelled download leaves no part of its zip for the next one
                        if ( isCancelled () )
                            new File ( StickersDownloadFragment.imageTempPath ( fileName ) ).delete ();
                    }
                }
            }
            catch ( Exception e )
            {
                e.printStackTrace ();
                downloadedBytes = 0;
                // a failed download leaves no part of its zip to unzip
                new File ( StickersDownloadFragment.imageTempPath ( fileName ) ).delete ();
            }
            return this.url;
        }

        @Override
        protected void onPostExecute (Object o)
        {
            finishDownload ( (String) o );
        }

        /**
         * Parses the percent string into the bar; a parse error is only logged.
         */
        protected void updateProgress (String... progress)
        {
            try
            {
                progressBar.setProgress ( Integer.parseInt ( progress[0] ) );
                progressText.setText ( progressBar.getProgress () + "%" );
            }
            catch ( Exception e )
            {
                e.printStackTrace ();
            }
        }

        /**
         * Treats an existing temp zip as success: it unpacks the zip into Image/<folderName>/,
         * deletes it and sets "Completed"; otherwise it shows "Fail To Download".
         */
        protected void finishDownload (String s)
        {
            super.onPostExecute ( s );

            try
            {
                File file = new File ( storageDir + StoragePaths.appFolder + "Image/temp/" + fileName );
                if ( file.exists () )
                {
                    unzipImages ( file, storageDir + StoragePaths.appFolder + "Image/" + folderName + "/" );
                    file.delete ();
                    downloadButton.setText ( "Completed" );
                    progressLayout.setVisibility ( View.GONE );
                }
                else
                {
                    downloadButton.setText ( "Fail To Download" );
                    progressLayout.setVisibility ( View.GONE );
                }

                // Removes the earliest pending name; on an empty list this throws
                // IndexOutOfBoundsException, which the catch below logs.
                pendingList.remove ( 0 );
            }
            catch ( Exception e )
            {
                e.printStackTrace ();
            }
        }

        /**
         * execute was given a String[], which arrives here as the params array itself, so the cast
         * holds.
         */
        @Override
        protected Object doInBackground (Object[] params)
        {
            return download ( (String[]) params );
        }

        /**
         * publishProgress is always called with a String[], so this cast holds.
         */
        @Override
        protected void onProgressUpdate (Object[] values)
        {
            updateProgress ( (String[]) values );
        }

        /**
         * Adds no work of its own; the cancel handler in onClick has already reset the UI.
         */
        @Override
        protected void onCancelled ()
        {
            super.onCancelled ();
        }
    }


    /**
     * Mirrors ImageDownloadTask, but uses the Text/temp folder, the Text/ unpack target and
     * unzipTexts.
     */
    public class TextDownloadTask extends AsyncTask
    {
        String url, fileName, folderName;

        public TextDownloadTask (String url, String fileName, String folderName)
        {
            this.url = url;
            this.fileName = fileName;
            this.folderName = folderName;
        }


        @Override
        protected void onPreExecute ()
        {
            super.onPreExecute ();
            // Set before the background step runs, because download reads it.
            networkChecker = new NetworkChecker ( getActivity () );
            progressBar.setProgress ( 0 );
            progressText.setText ( progressBar.getProgress () + "%" );
            progressLayout.setVisibility ( View.VISIBLE );
        }


        /**
         * The existence check and textTempPath both point at Text/temp, so an existing zip there
         * skips the fetch and is unpacked directly.
         */
        protected String download (String... aurl)
        {
            try
            {
                if ( networkChecker.isOnline () )
                {
                    File file = new File ( storageDir + StoragePaths.appFolder + "Text/temp/" + fileName );
                    if ( !file.exists () )
                    {
                        Log.e ( "Preview ", "Downloaded ... " );
                        buffer = new byte[1024];
                        downloadUrl = new URL ( this.url );
                        connection = downloadUrl.openConnection ();
                        connection.connect ();
                        // The percent below divides by this length, as in the image task.
                        totalBytes = connection.getContentLength ();
                        inputStream = new BufferedInputStream ( downloadUrl.openStream () );
                        outputStream = new FileOutputStream ( StickersDownloadFragment.textTempPath ( fileName ) );
                        int count;
                        while ((count = inputStream.read ( buffer )) != -1)
                        {
                            if ( isCancelled () )
                            {
                                break;
                            }
                            downloadedBytes += count;
                            // With 102400 of 409600 bytes read, the published value is "25".
                            publishProgress ( new String[]{ "" + (int) (downloadedBytes * 100 / totalBytes) } );
                            outputStream.write ( buffer, 0, count );
                        }
                        outputStream.flush ();
                        outputStream.close ();
                        inputStream.close ();
                        downloadedBytes = 0;
                        // a cancelled download leaves no part of its zip for the next one
                        if ( isCancelled () )
                            new File ( StickersDownloadFragment.textTempPath ( fileName ) ).delete ();
                    }
                }
            }
            catch ( Exception e )
            {
                e.printStackTrace ();
                downloadedBytes = 0;
                // a failed download leaves no part of its zip to unzip
                new File ( StickersDownloadFragment.textTempPath ( fileName ) ).delete ();
            }
            return this.url;
        }

        @Override
        protected void onPostExecute (Object o)
        {
            finishDownload ( (String) o );
        }

        /**
         * Parses the percent string into the bar; a parse error is only logged.
         */
        protected void updateProgress (String... progress)
        {
            try
            {
                progressBar.setProgress ( Integer.parseInt ( progress[0] ) );
                progressText.setText ( progressBar.getProgress () + "%" );
            }
            catch ( Exception e )
            {
                e.printStackTrace ();
            }
        }


        /**
         * Unpacks an existing Text/temp zip into Text/<folderName>/ and deletes it, or shows "Fail
         * To Download" when there is no zip.
         */
        protected void finishDownload (String s)
        {
            super.onPostExecute ( s );

            try
            {
                File file = new File ( storageDir + StoragePaths.appFolder + "Text/temp/" + fileName );
                if ( file.exists () )
                {
                    unzipTexts ( file, storageDir + StoragePaths.appFolder + "Text/" + folderName + "/" );
                    file.delete ();
                    downloadButton.setText ( "Completed" );
                    progressLayout.setVisibility ( View.GONE );
                }
                else
                {
                    downloadButton.setText ( "Fail To Download" );
                    progressLayout.setVisibility ( View.GONE );
                }

                // Removes the first pending name; an empty list throws, and the catch below logs
                // it.
                pendingList.remove ( 0 );
            }
            catch ( Exception e )
            {
                e.printStackTrace ();
            }
        }


        /**
         * The String[] passed to execute arrives here unchanged, so the cast holds.
         */
        @Override
        protected Object doInBackground (Object[] params)
        {
            return download ( (String[]) params );
        }


        /**
         * The progress values are always a String[] from publishProgress.
         */
        @Override
        protected void onProgressUpdate (Object[] values)
        {
            updateProgress ( (String[]) values );
        }


        /**
         * Adds nothing beyond AsyncTask's own handling; the UI reset happens in onClick.
         */
        @Override
        protected void onCancelled ()
        {
            super.onCancelled ();
        }
    }
}
