/*
 * Shows the contents of one vault folder, whose path arrives as the selectedFolderPath extra, and
 * lets the user add, share, select, restore and delete items in it. The folder path sets the mode.
 * A path containing Note lists notes from the database, one containing Audio lists files one per
 * row, and any other path lists files three per row. onResume rebuilds the lists and adapters from
 * disk and the database each time. onActivityResult moves items picked in the album screen into
 * the folder, and the two AsyncTask classes restore or delete selected items off the UI thread
 * before refreshing the list. Selection state, the toolbar and the edit bar live in static fields.
 * onBackPressed is the only code here that clears selectionMode, so share, restore and delete all
 * end by calling it.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import app.vault.adapter.MediaListAdapter;
import app.vault.adapter.NoteAdapter;
import app.ads.AppUtils;
import app.audio.AudioPlayer;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.DatabaseHelper;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.BackupService;
import app.model.Album;
import app.model.Setting;
import app.model.Tag;
import app.sensor.ShakeDetector;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Each MediaListAdapter built in onResume receives this activity as its third argument, and the
 * four edit-bar buttons route their clicks to onClick.
 */
public class HideItemActivity extends AppCompatActivity implements MediaListAdapter.MediaCallback, View.OnClickListener {
    /**
     * The edit-bar views, toolbar, item list and selection flags are static, so all instances
     * share them and other classes can reach them by class name. onCreate rebinds the view fields
     * each time an instance is built, so they point at the views of the most recently created
     * instance.
     */
    public static ImageView deleteButton;
    public static ImageView restoreButton;
    public static ImageView selectAllButton;
    /**
     * onResume, onActivityResult and RestoreTask clear and refill this list in place. DeleteTask
     * instead replaces it with a new list, so a reference to the old list taken before a delete no
     * longer follows it.
     */
    public static ArrayList<Album> itemList = new ArrayList<>();
    public static LinearLayout editLayout;
    /**
     * In note mode this holds the notes read from the database. The static block starts it as an
     * empty list, so size checks do not meet null before onResume loads it.
     */
    public static List<Setting> noteList;
    public static boolean selectionMode = false;
    /**
     * Number shown in the toolbar title while selecting. Select-all sets it to 0 or to the full
     * list size, and onBackPressed resets it to 0.
     */
    public static int selectedCount = 0;
    /**
     * Recomputed from the adapter's selection at each select-all tap before it is read, so a stale
     * value carries no effect.
     */
    public static boolean isAllSelected = false;
    public static ImageView shareButton;
    public static Toolbar toolbar;
    /**
     * Request code for the album picker. onActivityResult acts only on results that carry this
     * code together with RESULT_OK and non-null data.
     */
    public int albumRequestCode = 100;
    public RecyclerView recyclerView;
    public ImageView addButton;
    public ProgressBar progressBar;
    public String folderPath;
    public ImageView emptyImage;
    public LinearLayout noDataLayout;
    /**
     * Latest listing of folderPath. It is null when the path is not a directory or cannot be
     * listed, and every loop over it checks for that. RestoreTask fills it on the background
     * thread and reads it again in onPostExecute.
     */
    public File[] files;
    public MediaListAdapter fileAdapter;
    /**
     * Created anew in each onResume, so it stays null until the first onResume has run.
     */
    public DatabaseHelper databaseHelper;
    /**
     * Set only in note mode, while fileAdapter is set only outside it. The note-or-file handlers
     * choose between them with the same folderPath.contains("Note") test.
     */
    public NoteAdapter noteAdapter;
    public FrameLayout adContainer;
    public AdView adView;

    public HideItemActivity() {
    }

    static {
        noteList = new ArrayList<>();
    }

    /**
     * Moves the items picked in the album screen into folderPath. Images are decoded and
     * re-encoded as JPEG, and other files are copied byte for byte. Each item gets a database row
     * that ties its original path to its new vault path, and the original is deleted only after
     * the copy is written. onResume runs after this callback and rebuilds the adapters and
     * empty-state views anyway.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.albumRequestCode && data != null && resultCode == Activity.RESULT_OK) {
            final Bundle extras = data.getExtras();
            ArrayList selectedList = new ArrayList<>();
            if (extras != null) {
                // The picker returns its choice as a serializable list under selectedList. When
                // extras is missing, the empty list means no items are moved, but the backup and
                // the list refresh below still run.
                selectedList = (ArrayList) extras.getSerializable("selectedList");
            }
            // The raw list is treated as Tag elements, and only the path field of each element is
            // read.
            List<Tag> pickedList = selectedList;
            if (pickedList != null) {
                for (int j = 0; j < pickedList.size(); ++j) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // Default options decode the source at full size, so each picked image is held
                    // whole in memory while it is re-encoded.
                    final Bitmap bitmap = BitmapFactory.decodeFile(pickedList.get(j).path, options);
                    // The bitmap is re-encoded as JPEG into the vault, so PNG or WEBP sources lose
                    // their format. A source that fails to decode leaves the bitmap null, and the
                    // compress call below throws; the catch then takes back the database row
                    // already written and the unfinished vault file.
                    final Bitmap rotatedBitmap = AppUtils.prepareBitmap(new File(pickedList.get(j).path), bitmap);
                    // Vault names come from the current time down to the millisecond, as 17 digits
                    // in year, month, day, hour, minute, second and millisecond order. The hh
                    // field is the 12-hour clock. If formatting fails, the name is only the
                    // extension, .jpg or .mp4.
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
                    String timeStamp;
                    try {
                        timeStamp = simpleDateFormat.format(new Date());

                    } catch (Exception e) {
                        e.printStackTrace();
                        timeStamp = "";
                    }
                    // The image test is a substring match anywhere in the path and only for the
                    // spellings listed. For example, /x/a.PNG takes the image branch, while
                    // /x/clip.mp4 takes the copy branch.
                    if (pickedList.get(j).path.contains(".jpg") || pickedList.get(j).path.contains(".JPG") || pickedList.get(j).path.contains(".png") || pickedList.get(j).path.contains(".PNG") || pickedList.get(j).path.contains(".jpeg") || pickedList.get(j).path.contains(".JPEG") || pickedList.get(j).path.contains(".webp")){
                        // Every image gets a .jpg name whatever its source extension, matching the
                        // JPEG bytes written below.
                        final File file = new File(folderPath, timeStamp + ".jpg");
                        final String currFilePath = file.getAbsolutePath();
                        if (file.getParentFile() != null) {
                            final String folderName = file.getParentFile().getName();
                            // The row linking the original path to the vault copy is written
                            // before the copy is made. If writing the copy fails, the catch
                            // removes the row again.
                            this.databaseHelper.insertHiddenFile(pickedList.get(j).path, currFilePath, folderName);
                        }
                        // try-with-resources closes the stream even when compress fails or throws.
                        // On success the explicit close runs first, and the second close of a
                        // FileOutputStream has no further effect.
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            if (!rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)) {
                                throw new IOException("Could not write " + file);
                            }
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            // The original is deleted only after the JPEG is fully written and
                            // flushed. The scan broadcast then tells the system media store that
                            // the file at the original path has changed.
                            new File(pickedList.get(j).path).delete();

                            final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            final File original = new File(pickedList.get(j).path);
                            final Uri contentUri = Uri.fromFile(original);
                            mediaScanIntent.setData(contentUri);
                            HideItemActivity.this.sendBroadcast(mediaScanIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            file.delete();
                            this.databaseHelper.removeRecord(currFilePath);
                        }
                    } else {
                        // Anything that fails the image test is stored under a .mp4 name, so the
                        // vault name does not keep the source type. The original path, with its
                        // extension, survives only in the database row.
                        final File file = new File(folderPath, timeStamp + ".mp4");
                        final String currFilePath = file.getAbsolutePath();
                        if (file.getParentFile() != null) {
                            final String folderName = file.getParentFile().getName();
                            this.databaseHelper.insertHiddenFile(pickedList.get(j).path, currFilePath, folderName);
                        }
                        try {
                            // copyFile reports failure as IOException. In that case the partial
                            // copy and the row are removed, and the original stays where it was.
                            AppUtils.copyFile(new File(pickedList.get(j).path), file);
                            new File(pickedList.get(j).path).delete();

                            final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            final Uri contentUri = Uri.fromFile(new File(pickedList.get(j).path));
                            mediaScanIntent.setData(contentUri);
                            HideItemActivity.this.sendBroadcast(mediaScanIntent);
                        } catch (IOException e) {
                            e.printStackTrace();
                            file.delete();
                            this.databaseHelper.removeRecord(currFilePath);
                        }
                    }

                }
                //backup
                BackupService.startBackup(HideItemActivity.this);
                // The backup above starts once for the whole batch, not once per item. The folder
                // is then listed again so the grid shows the new vault names. itemList is cleared
                // and refilled in place, so an adapter already holding that list sees the change
                // on notify.
                this.files = new File(folderPath).listFiles();
                itemList.clear();

                if (this.files != null) {
                    for (final File file : this.files) {
                        itemList.add(new Album(file.getName(), file.getPath()));
                    }
                }
                MediaListAdapter.items = itemList;
                this.fileAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Back has two roles. In selection mode it only leaves that mode: it hides the edit bar,
     * resets the count, sets the title back to the folder name and clears the selected flag of
     * each item in the adapter list for the current mode. Outside selection mode it releases the
     * audio player and then runs the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (selectionMode) {
            selectionMode = false;
            editLayout.setVisibility(View.GONE);
            selectedCount = 0;
            toolbar.setTitle(new File(folderPath).getName());
            if (folderPath.contains("Note")) {
                final Iterator<Setting> iterator = NoteAdapter.notes.iterator();
                while (iterator.hasNext()) {
                    iterator.next().selected = false;
                }
                this.noteAdapter.notifyDataSetChanged();
            } else {
                final Iterator<Album> iterator = MediaListAdapter.items.iterator();
                while (iterator.hasNext()) {
                    iterator.next().selected = false;
                }
                this.fileAdapter.notifyDataSetChanged();
            }
        } else {
            if (MediaListAdapter.playbackController != null) {
                ((AudioPlayer) MediaListAdapter.playbackController).release();
            }
            super.onBackPressed();
        }
    }

    /**
     * Handles the four edit-bar buttons. Each button acts on the current selection as the adapter
     * for the folder mode reports it, and a confirmed share, restore or delete finishes by calling
     * onBackPressed to leave selection mode.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.share: {
                if (folderPath.contains("Note")) {
                    Log.d("", "");
                } else {
                    // An empty selection returns straight away, with no chooser and no change of
                    // mode.
                    if (HideItemActivity.this.fileAdapter.getSelectedItems().size() <= 0) {
                        return;
                    }
                    final ArrayList<Uri> shareUri = new ArrayList<>();
                    for (int i = 0; i < HideItemActivity.this.fileAdapter.getSelectedItems().size(); ++i) {
                        final File file = new File(HideItemActivity.this.fileAdapter.getSelectedItems().get(i).path);
                        // Each vault file becomes a content URI through the FileProvider whose
                        // authority is the package name plus .fileprovider. getUriForFile throws
                        // IllegalArgumentException for a file outside the paths that provider is
                        // configured to serve.
                        final Uri contentUri = FileProvider.getUriForFile(HideItemActivity.this, HideItemActivity.this.getApplication().getPackageName() + ".fileprovider", file);
                        shareUri.add(contentUri);
                    }
                    if (shareUri.size() <= 0) {
                        Toast.makeText(HideItemActivity.this.getApplicationContext(), "Please Select Item", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent;
                    // Several files go out through a chooser set to ACTION_SEND_MULTIPLE, with the
                    // whole URI list in EXTRA_STREAM. A single file goes out as ACTION_SEND with
                    // its one URI as the stream extra.
                    if(shareUri.size()>1){
                        final ComponentName callingActivity = HideItemActivity.this.getComponentName();
                        final Intent shareIntent = new Intent().setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", HideItemActivity.this.getPackageName());
                        shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", HideItemActivity.this.getPackageName());
                        shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", callingActivity);
                        shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", callingActivity);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        if (Intent.ACTION_SEND_MULTIPLE.equals(shareIntent.getAction())) {
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.removeExtra(Intent.EXTRA_STREAM);
                        }
                        final Intent chooserIntent = Intent.createChooser(shareIntent, null);
                        chooserIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUri).setType("image/*").setType("video/*").setType("audio/*").setType("text/*").setType("application/*").setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent = chooserIntent;
                    }else {
                        final ComponentName callingActivity = HideItemActivity.this.getComponentName();

                        final Intent shareIntent = new Intent().setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", HideItemActivity.this.getPackageName());
                        shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", HideItemActivity.this.getPackageName());
                        shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", callingActivity);
                        shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", callingActivity);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        shareIntent.setType(AppUtils.getMediaType(AppUtils.getExtension(shareUri.get(0).getPath())) + "/*");
                        final Uri singleUri = shareUri.get(0);
                        if (!Intent.ACTION_SEND.equals(shareIntent.getAction())) {
                            shareIntent.setAction(Intent.ACTION_SEND);
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, singleUri);
                        if (Intent.ACTION_SEND_MULTIPLE.equals(shareIntent.getAction())) {
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.removeExtra(Intent.EXTRA_STREAM);
                        }
                        intent = Intent.createChooser(shareIntent, null);
                    }

                    // The read grant is added so the receiving app may open the content URIs. The
                    // activity then leaves selection mode as soon as the chooser is launched.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    HideItemActivity.this.startActivity(intent);
                    HideItemActivity.this.onBackPressed();
                    break;
                }
                break;
            }
            // Select-all toggles. When every item is already selected it clears them all,
            // otherwise it selects them all, and the toolbar shows the new count. For example,
            // with 5 files and 3 selected the sizes differ, so all 5 are marked and the title
            // reads 5 followed by the selected string. A second tap sees 5 of 5 and clears back to
            // 0.
            case R.id.select_all: {
                if (folderPath.contains("Note")) {
                    HideItemActivity.isAllSelected = (HideItemActivity.noteList.size() == HideItemActivity.this.noteAdapter.getSelectedItems().size());
                    if (HideItemActivity.isAllSelected) {
                        for (int i = 0; i < HideItemActivity.noteList.size(); ++i) {
                            HideItemActivity.noteList.get(i).selected = false;
                        }
                        HideItemActivity.isAllSelected = false;
                        HideItemActivity.selectedCount = 0;
                        HideItemActivity.toolbar.setTitle(HideItemActivity.selectedCount + " " + HideItemActivity.this.getResources().getString(R.string.selected));
                    } else {
                        for (int i = 0; i < HideItemActivity.noteList.size(); ++i) {
                            HideItemActivity.noteList.get(i).selected = true;
                        }
                        HideItemActivity.isAllSelected = true;
                        HideItemActivity.selectedCount = HideItemActivity.noteList.size();
                        HideItemActivity.toolbar.setTitle(HideItemActivity.selectedCount + " " + HideItemActivity.this.getResources().getString(R.string.selected));
                    }
                    HideItemActivity.this.noteAdapter.notifyDataSetChanged();
                } else {
                    // File mode compares the size of itemList with the size of the file adapter's
                    // selection, so the toggle stays correct only while that adapter is showing
                    // itemList.
                    HideItemActivity.isAllSelected = (HideItemActivity.itemList.size() == HideItemActivity.this.fileAdapter.getSelectedItems().size());
                    if (HideItemActivity.isAllSelected) {
                        for (int i = 0; i < HideItemActivity.itemList.size(); ++i) {
                            HideItemActivity.itemList.get(i).selected = false;
                        }
                        HideItemActivity.isAllSelected = false;
                        HideItemActivity.selectedCount = 0;
                        HideItemActivity.toolbar.setTitle(HideItemActivity.selectedCount + " " + HideItemActivity.this.getResources().getString(R.string.selected));
                    } else {
                        for (int i = 0; i < HideItemActivity.itemList.size(); ++i) {
                            HideItemActivity.itemList.get(i).selected = true;
                        }
                        HideItemActivity.isAllSelected = true;
                        HideItemActivity.selectedCount = HideItemActivity.itemList.size();
                        HideItemActivity.toolbar.setTitle(HideItemActivity.selectedCount + " " + HideItemActivity.this.getResources().getString(R.string.selected));
                    }
                    HideItemActivity.this.fileAdapter.notifyDataSetChanged();
                }
                break;
            }
            // Restore asks for confirmation first. Only the yes button starts RestoreTask, and no
            // leaves selection mode with nothing restored. An empty selection shows a toast
            // instead of the dialog. This case reads fileAdapter without checking the folder mode.
            case R.id.restore: {
                if (HideItemActivity.this.fileAdapter.getSelectedItems().size() > 0) {
                    final Dialog dialog = new Dialog(this, R.style.CustomDialog);
                    final View view = this.getLayoutInflater().inflate(R.layout.dialog_delete, null);
                    view.setBackgroundDrawable(new BitmapDrawable());
                    // The delete layout is reused here with its title and message replaced by the
                    // restore texts. The delete case below keeps the layout's own text.
                    dialog.setContentView(view);
                    ((TextView) view.findViewById(R.id.title)).setText(getResources().getString(R.string.restore));
                    ((TextView) view.findViewById(R.id.msg)).setText(getResources().getString(R.string.restore_msg));
                    view.findViewById(R.id.btn_yes).setOnClickListener(clicked -> {
                        dialog.dismiss();
                        new RestoreTask().execute();
                    });
                    view.findViewById(R.id.btn_no).setOnClickListener(clicked -> {
                        dialog.dismiss();
                        HideItemActivity.this.onBackPressed();
                    });
                    dialog.show();
                    break;
                }

                Toast.makeText(this, getResources().getString(R.string.empty_selected_list), Toast.LENGTH_SHORT).show();
                break;
            }
            // Delete confirms the same way but picks the adapter by folder mode. It tells
            // DeleteTask what kind of item to remove through the task's single argument: Note for
            // notes, and any other tag for files.
            case R.id.delete: {
                if (folderPath.contains("Note")) {
                    if (noteAdapter.getSelectedItems().size() > 0) {
                        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
                        final View view = this.getLayoutInflater().inflate(R.layout.dialog_delete, null);
                        view.setBackgroundDrawable(new BitmapDrawable());
                        dialog.setContentView(view);
                        view.findViewById(R.id.btn_yes).setOnClickListener(clicked -> {
                            dialog.dismiss();
                            new DeleteTask().execute("Note");
                        });
                        view.findViewById(R.id.btn_no).setOnClickListener(clicked -> {
                            dialog.dismiss();
                            HideItemActivity.this.onBackPressed();
                        });
                        dialog.show();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.empty_selected_list), Toast.LENGTH_SHORT).show();
                    }
                } else if (HideItemActivity.this.fileAdapter.getSelectedItems().size() > 0) {
                    final Dialog dialog = new Dialog(this, R.style.CustomDialog);
                    final View view = this.getLayoutInflater().inflate(R.layout.dialog_delete, null);
                    view.setBackgroundDrawable(new BitmapDrawable());
                    dialog.setContentView(view);
                    view.findViewById(R.id.btn_yes).setOnClickListener(clicked -> {
                        dialog.dismiss();
                        new DeleteTask().execute("");
                    });
                    view.findViewById(R.id.btn_no).setOnClickListener(clicked -> {
                        dialog.dismiss();
                        HideItemActivity.this.onBackPressed();
                    });
                    dialog.show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.empty_selected_list), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Binds the views, wires the edit-bar buttons to onClick, reads the folder path from the
     * intent, and sets up the toolbar, the add button, the banner ad and the shake detector. The
     * lists are not filled here; onResume builds them after this method returns.
     */
    public void onCreate(final Bundle savedInstanceState) {
        // The night mode is set before super.onCreate so that the theme is applied when the
        // activity is first built.
        if (InitApplication.isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_hide_item);

        // The activity is registered with AppUtils under its class name. Then the saved language,
        // which defaults to en, is applied to it.
        AppUtils.registerActivity("HideItemActivity", this);
        final String lang = PreferenceUtils.getString(this.getApplicationContext(), "language", "en");
        AppUtils.setLocale(this, lang);
        // These static fields are overwritten by each new instance, so after a second instance is
        // built they refer to that instance's views.
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        this.addButton = (ImageView) this.findViewById(R.id.add_item);
        editLayout = this.findViewById(R.id.edit_layout);
        restoreButton = this.findViewById(R.id.restore);
        deleteButton = this.findViewById(R.id.delete);
        shareButton = this.findViewById(R.id.share);
        selectAllButton = this.findViewById(R.id.select_all);
        this.emptyImage = this.findViewById(R.id.empty_img);
        this.noDataLayout = this.findViewById(R.id.no_lay);
        (this.progressBar = this.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
        HideItemActivity.deleteButton.setOnClickListener(this);
        HideItemActivity.shareButton.setOnClickListener(this);
        HideItemActivity.restoreButton.setOnClickListener(this);
        HideItemActivity.selectAllButton.setOnClickListener(this);
        // The extra is required, because new File(folderPath) below throws NullPointerException
        // when it is absent.
        this.folderPath = this.getIntent().getStringExtra("selectedFolderPath");
        this.setSupportActionBar(HideItemActivity.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        File file = new File(folderPath);
        String name = file.getName();
        HideItemActivity.toolbar.setTitle(name);
        HideItemActivity.isAllSelected = false;
        // Adding an item first stops any audio playing in the list. If either storage permission
        // is missing, it asks for both under request code 101, and onRequestPermissionsResult
        // continues from there; otherwise it opens the add screen directly.
        this.addButton.setOnClickListener(clicked -> {
            if (MediaListAdapter.playbackController != null) {
                ((AudioPlayer) MediaListAdapter.playbackController).release();
            }
            // The picker opens straight away only when both the read and write storage permissions
            // are already granted.
            if (ContextCompat.checkSelfPermission(HideItemActivity.this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(HideItemActivity.this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(HideItemActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
            } else {
                HideItemActivity.this.openItemScreen();
            }
        });

        // The ad request is built here but loaded only after the banner has a unit id and a size,
        // since an AdView needs both before loadAd.
        adContainer = findViewById(R.id.ad_view_container);
        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = adRequestBuilder.build();
        //Show Admob Banner
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_adid));
        adContainer.addView(adView);
        // banner size
        Display display = getWindowManager().getDefaultDisplay();
        // The banner width in dp is the screen width in pixels divided by density. For example,
        // 1080 px at density 2.75 gives 392.7, which is cut to 392. The adaptive call then picks a
        // height for that width in the current orientation.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float scaleDensity = outMetrics.density;
        int adWidth = (int) (widthPixels / scaleDensity);

        // banner ad size
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        // The detector is set up once per instance here. onResume registers it and onPause
        // unregisters it.
        ShakeDetector.init(this);
    }

    /**
     * Opens the screen that adds items to this folder. The screen is chosen by the first word
     * found in folderPath, checked in the order Note, File, Audio, and any other folder gets the
     * album picker. For example, a path ending in /Audio opens AudioActivity, while one containing
     * both Note and Audio opens NoteActivity.
     */
    public void openItemScreen() {
        if (HideItemActivity.this.folderPath.contains("Note")) {
            final Intent intent = new Intent(HideItemActivity.this.getApplicationContext(), NoteActivity.class);
            HideItemActivity.this.startActivity(intent);
        } else if (HideItemActivity.this.folderPath.contains("File")) {
            final Intent intent = new Intent(HideItemActivity.this.getApplicationContext(), FilesActivity.class);
            HideItemActivity.this.startActivity(intent);
        } else if (HideItemActivity.this.folderPath.contains("Audio")) {
            final Intent intent = new Intent(HideItemActivity.this.getApplicationContext(), AudioActivity.class);
            HideItemActivity.this.startActivity(intent);
        } else {
            final Intent intent = new Intent(HideItemActivity.this.getApplicationContext(), AlbumActivity.class);
            // Only the album picker returns a result; the note, file and audio screens are started
            // without waiting for one.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            HideItemActivity.this.startActivityForResult(intent, HideItemActivity.this.albumRequestCode);
        }
    }


    /**
     * Releases the audio player, as onPause and onStop also do, so playback started from the list
     * is stopped whichever of these callbacks runs.
     */
    public void onDestroy() {
        super.onDestroy();
        if (MediaListAdapter.playbackController != null) {
            ((AudioPlayer) MediaListAdapter.playbackController).release();
        }
    }

    /**
     * Only the toolbar's home arrow has an action. It is routed through onBackPressed so that it
     * leaves selection mode before closing the screen. Every item is reported as handled by
     * returning true.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Stops listening for shakes and releases audio while the screen is not in front. onResume
     * registers the detector again.
     */
    public void onPause() {
        super.onPause();
        ShakeDetector.unregister();
        if (MediaListAdapter.playbackController != null) {
            ((AudioPlayer) MediaListAdapter.playbackController).release();
        }
    }

    /**
     * Request code 101 is the one the add button uses, so its result leads straight on to
     * openItemScreen. Any other request code only shows a toast.
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            this.openItemScreen();
        } else {
            Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.permission_granted), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the whole screen from storage each time the activity comes to the front. It creates
     * a new DatabaseHelper, lists folderPath again into itemList, and builds a new adapter and
     * layout manager for the folder mode. Work done in other screens, such as adding notes,
     * therefore shows up when the user returns here.
     */
    public void onResume() {
        super.onResume();
        ShakeDetector.register();
        if (this.progressBar.getVisibility() != View.VISIBLE) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        final String lang = PreferenceUtils.getString(this.getApplicationContext(), "language", "en");
        AppUtils.setLocale(this, lang);
        this.databaseHelper = new DatabaseHelper(HideItemActivity.this);

        if (this.folderPath != null) {
            this.files = new File(this.folderPath).listFiles();
        }
        itemList.clear();
        if (this.files != null) {
            for (final File file : this.files) {
                itemList.add(new Album(file.getName(), file.getPath()));
            }
        }
        // Notes come from the database rather than from the folder listing. itemList is still
        // filled above, but the note adapter does not receive it.
        if (this.folderPath != null && this.folderPath.contains("Note")) {
            noteList = this.databaseHelper.getNotes();
            this.noteAdapter = new NoteAdapter(HideItemActivity.this, noteList);
            // Column counts differ by mode: 2 for notes, 1 for audio and 3 for everything else.
            this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            this.recyclerView.setAdapter(this.noteAdapter);
            if (HideItemActivity.noteList.size() != 0) {
                this.emptyImage.setVisibility(View.GONE);
                this.noDataLayout.setVisibility(View.GONE);
            } else {
                this.emptyImage.setVisibility(View.VISIBLE);
                this.noDataLayout.setVisibility(View.VISIBLE);
            }
        } else if (this.folderPath != null && this.folderPath.contains("Audio")) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            this.fileAdapter = new MediaListAdapter(HideItemActivity.this, itemList, HideItemActivity.this);
            this.recyclerView.setAdapter(fileAdapter);
            if (HideItemActivity.itemList.size() != 0) {
                this.emptyImage.setVisibility(View.GONE);
                this.noDataLayout.setVisibility(View.GONE);
            } else {
                this.emptyImage.setVisibility(View.VISIBLE);
                this.noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            this.fileAdapter = new MediaListAdapter(HideItemActivity.this, itemList, HideItemActivity.this);
            this.recyclerView.setAdapter(this.fileAdapter);
            if (itemList.size() != 0) {
                this.emptyImage.setVisibility(View.GONE);
                this.noDataLayout.setVisibility(View.GONE);
            } else {
                this.emptyImage.setVisibility(View.VISIBLE);
                this.noDataLayout.setVisibility(View.VISIBLE);
            }
        }
        // A selection still active when the screen returns is cleared here through onBackPressed,
        // which in selection mode only leaves that mode and does not close the activity.
        if (HideItemActivity.selectionMode) {
            this.onBackPressed();
        }
        // The bar is shown and hidden in the same UI-thread pass, because all the loading above
        // runs synchronously.
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (MediaListAdapter.playbackController != null) {
            ((AudioPlayer) MediaListAdapter.playbackController).release();
        }
    }

    /**
     * Moves each selected vault item back to the path recorded for it in the database, on a
     * background thread behind a modal progress dialog. Items with no record are skipped and stay
     * in the vault. For a restored item, the backup entry, the vault file and its record are
     * removed in that order, and only after the write to the original path has succeeded.
     */
    public class RestoreTask extends AsyncTask<String, Void, String> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(HideItemActivity.this, R.style.progress);
            this.progressDialog.setTitle("Please wait..");
            this.progressDialog.setMessage("Your media will be Restore...");
            // Not cancelable, so the user cannot dismiss it while files are moving; onPostExecute
            // dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.show();
        }

        @Override
        public String doInBackground(final String... params) {
            for (int i = 0; i < HideItemActivity.this.fileAdapter.getSelectedItems().size(); ++i) {
                final String vaultPath = HideItemActivity.this.fileAdapter.getSelectedItems().get(i).path;
                // Only items with a database record can be restored, because the original location
                // is known only from that record.
                if (HideItemActivity.this.databaseHelper.containsFile(vaultPath)) {
                    final String originalPath = HideItemActivity.this.databaseHelper.getFileRecord(vaultPath).path;
                    final String originalFolderPath = originalPath.substring(0, originalPath.lastIndexOf("/"));
                    final File originalFolder = new File(originalFolderPath);
                    if (!originalFolder.exists()) {
                        // mkdirs also creates any missing parent folders of the original location.
                        originalFolder.mkdirs();
                    }
                    final File originalFile = new File(originalPath);
                    // The same substring test used when hiding decides the branch, now applied to
                    // the original path. Files that were hidden by copying are copied back byte
                    // for byte.
                    if (!originalPath.contains(".jpg") && !originalPath.contains(".JPG") && !originalPath.contains(".png") && !originalPath.contains(".PNG") && !originalPath.contains(".jpeg") && !originalPath.contains(".JPEG") && !originalPath.contains(".webp")) {
                        try {
                            AppUtils.copyFile(new File(vaultPath), originalFile);
                            String extension = AppUtils.getExtension(AppUtils.rootFolderPath + File.separator + new File(vaultPath).getName());
                            String mediaType = AppUtils.getMediaType(extension);
                            // The backup entry is addressed by the vault file name, the vault
                            // folder name, and a type string built as mediaType/extension from
                            // that name.
                            BackupService.deleteFile(HideItemActivity.this, new File(vaultPath).getName(), new File(vaultPath).getParentFile().getName(), mediaType+"/"+extension);
                            new File(vaultPath).delete();
                            HideItemActivity.this.databaseHelper.removeRecord(vaultPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On failure the vault file and its record stay in place, the media
                            // scan is skipped, and the loop moves on to the next item.
                            continue;
                        }
                    } else {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // Decodes the vault JPEG at full size and passes it through prepareBitmap
                        // before it is written to the original path.
                        final Bitmap bitmap = BitmapFactory.decodeFile(vaultPath, options);
                        final Bitmap rotatedBitmap = AppUtils.prepareBitmap(new File(vaultPath), bitmap);
                        try (FileOutputStream fileOutputStream = new FileOutputStream(originalFile)) {
                            // Images are written back as JPEG at quality 90 to the original path,
                            // whatever the original extension was. The vault copy is kept when the
                            // write fails.
                            if (!rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)) {
                                throw new IOException("Could not write " + originalFile);
                            }
                            fileOutputStream.flush();
                            fileOutputStream.close();

                            String extension = AppUtils.getExtension(AppUtils.rootFolderPath + File.separator + new File(vaultPath).getName());
                            String mediaType = AppUtils.getMediaType(extension);
                            BackupService.deleteFile(HideItemActivity.this, new File(vaultPath).getName(), new File(vaultPath).getParentFile().getName(), mediaType+"/"+extension);
                            new File(vaultPath).delete();

                            HideItemActivity.this.databaseHelper.removeRecord(vaultPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed image write removes the partial file at the original path
                            // and leaves the vault copy and its record untouched.
                            originalFile.delete();
                            continue;
                        }
                    }
                    // Reached only after a successful restore. The broadcast asks the system media
                    // store to scan the file at its original path.
                    final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    final Uri contentUri = Uri.fromFile(new File(originalPath));
                    intent.setData(contentUri);
                    HideItemActivity.this.sendBroadcast(intent);
                }
            }
            // The folder is listed again on the background thread, and onPostExecute turns that
            // listing into itemList on the UI thread.
            HideItemActivity.this.files = new File(HideItemActivity.this.folderPath).listFiles();
            return null;
        }

        /**
         * Refills itemList in place from the new listing and updates the empty-state views. It
         * then calls onBackPressed, which leaves selection mode when it is on and otherwise runs
         * the default back handling. The progress dialog is dismissed last.
         */
        @Override
        public void onPostExecute(final String result) {
            super.onPostExecute(result);
            HideItemActivity.itemList.clear();
            if (HideItemActivity.this.files != null) {
                for (final File file : HideItemActivity.this.files) {
                    HideItemActivity.itemList.add(new Album(file.getName(), file.getPath()));
                }
            }
            MediaListAdapter.items = HideItemActivity.itemList;
            HideItemActivity.this.fileAdapter.notifyDataSetChanged();
            if (HideItemActivity.itemList.size() == 0) {
                HideItemActivity.this.emptyImage.setVisibility(View.VISIBLE);
                HideItemActivity.this.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                HideItemActivity.this.emptyImage.setVisibility(View.GONE);
                HideItemActivity.this.noDataLayout.setVisibility(View.GONE);
            }
            HideItemActivity.this.onBackPressed();
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
    }

    /**
     * Deletes the selected notes or files off the UI thread. Its single argument picks the kind:
     * Note deletes rows from the notes table by id, and anything else deletes each selected file
     * with its backup entry and database record. The argument is returned so that onPostExecute
     * refreshes the matching list.
     */
    public class DeleteTask extends AsyncTask<String, Void, String> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(HideItemActivity.this, R.style.progress);
            this.progressDialog.setTitle("Please wait..");
            this.progressDialog.setMessage("Your media will be Delete...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public String doInBackground(final String... params) {
            // Only params[0] is read, so the task must be started with at least one argument, as
            // both delete buttons do.
            if (params[0].contains("Note")) {
                for (int i = 0; i < HideItemActivity.this.noteAdapter.getSelectedItems().size(); ++i) {
                    final Setting note = HideItemActivity.this.noteAdapter.getSelectedItems().get(i);
                    // Each note gets its own writable handle, which is closed right after its
                    // single delete. The row is matched by the note's id converted to text.
                    final SQLiteDatabase writableDatabase = HideItemActivity.this.databaseHelper.getWritableDatabase();
                    writableDatabase.delete("notes", "id = ?", new String[]{String.valueOf(note.id)});
                    writableDatabase.close();
                }
            } else {
                for (int n = 0; n < HideItemActivity.this.fileAdapter.getSelectedItems().size(); ++n) {
                    final File file = new File(HideItemActivity.this.fileAdapter.getSelectedItems().get(n).path);

                    String extension = AppUtils.getExtension(AppUtils.rootFolderPath + File.separator + file.getName());
                    String mediaType = AppUtils.getMediaType(extension);
                    // The backup entry is removed first, then the file, then its database record,
                    // which is keyed by the full vault path just as it was inserted.
                    BackupService.deleteFile(HideItemActivity.this, file.getName(), file.getParentFile().getName(), mediaType+"/"+extension);

                    file.delete();
                    HideItemActivity.this.databaseHelper.removeRecord(file.getPath());
                }
                // The new listing goes into a fresh list, so the adapter keeps reading the list it
                // shows until onPostExecute hands it the new one and signals the change.
                HideItemActivity.this.files = new File(HideItemActivity.this.folderPath).listFiles();
                HideItemActivity.itemList = new ArrayList<>();
                if (HideItemActivity.this.files != null) {
                    for (final File file : HideItemActivity.this.files) {
                        HideItemActivity.itemList.add(new Album(file.getName(), file.getPath()));
                    }
                }
            }
            // Returning the argument carries the mode through to onPostExecute.
            return params[0];
        }

        @Override
        public void onPostExecute(final String tag) {
            super.onPostExecute(tag);
            // Notes are read back from the database and handed to the note adapter. Files use the
            // itemList already built on the background thread.
            if (tag.equals("Note")) {
                HideItemActivity.noteList = HideItemActivity.this.databaseHelper.getNotes();
                NoteAdapter.notes = HideItemActivity.noteList;
                HideItemActivity.this.noteAdapter.notifyDataSetChanged();
                if (HideItemActivity.noteList.size() != 0) {
                    HideItemActivity.this.emptyImage.setVisibility(View.GONE);
                    HideItemActivity.this.noDataLayout.setVisibility(View.GONE);
                } else {
                    HideItemActivity.this.emptyImage.setVisibility(View.VISIBLE);
                    HideItemActivity.this.noDataLayout.setVisibility(View.VISIBLE);
                }
            } else {
                MediaListAdapter.items = HideItemActivity.itemList;
                HideItemActivity.this.fileAdapter.notifyDataSetChanged();
                if (HideItemActivity.itemList.size() != 0) {
                    HideItemActivity.this.emptyImage.setVisibility(View.GONE);
                    HideItemActivity.this.noDataLayout.setVisibility(View.GONE);
                } else {
                    HideItemActivity.this.emptyImage.setVisibility(View.VISIBLE);
                    HideItemActivity.this.noDataLayout.setVisibility(View.VISIBLE);
                }
            }
            // Finally leaves selection mode through onBackPressed, then dismisses the dialog
            // created in onPreExecute.
            HideItemActivity.this.onBackPressed();
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
    }
}
