/*
 * Full-screen viewer for a list of vault items. The list arrives in the intent as "arrayList", the
 * viewer opens at "position", and an "intruders" flag hides the restore button. A ViewPager backed
 * by ImagePagerAdapter shows each item's image through Glide, and video items play in one shared
 * VideoView laid over the pager. currentPosition, kept current by the page listener, chooses the
 * item that the delete, restore and share buttons act on. Delete and restore drop the item from
 * pictureList and refresh the adapter, and the activity closes once the list is empty. A single
 * tap shows or hides the toolbar.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.DatabaseHelper;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.model.Album;
import app.sensor.ShakeDetector;
import app.ads.AppUtils;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.BackupService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ViewImageActivity extends AppCompatActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public ViewPager viewPager;
    public VideoView videoView;
    public ImageView shareButton, deleteButton, restoreButton;
    public DatabaseHelper databaseHelper;
    /**
     * Index into pictureList of the page on screen. It is updated by onPageScrolled and read by
     * every button action.
     */
    public int currentPosition = 0;
    public boolean isIntruders;
    /**
     * Items of type Album; only their path and title are read in this activity.
     */
    public ArrayList<Album> pictureList = new ArrayList<>();
    public ImagePagerAdapter pagerAdapter;

    /**
     * Reached both from the back key and when the list runs empty. Any video playback is stopped
     * before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        videoView.stopPlayback();
        NavigationHelper.reset();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InitApplication.isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        AppUtils.registerActivity("ViewImageActivity", this);

        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));

        viewPager = this.findViewById(R.id.viewPager);
        toolbar = this.findViewById(R.id.toolbar);
        videoView = this.findViewById(R.id.video_view);
        shareButton = this.findViewById(R.id.share);
        deleteButton = this.findViewById(R.id.delete);
        restoreButton = this.findViewById(R.id.restore);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);

        databaseHelper = new DatabaseHelper(this);

        // The list arrives as a Serializable extra and replaces the empty list from the field
        // initializer.
        pictureList = (ArrayList<Album>) getIntent().getSerializableExtra("arrayList");
        isIntruders = getIntent().getBooleanExtra("intruders", false);
        currentPosition = getIntent().getIntExtra("position", 0);

        // Intruder items get no restore action.
        if (isIntruders) {
            restoreButton.setVisibility(View.GONE);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // A start position at or past the end of the list falls back to the first item. For
        // example, with 3 items a position of 3 or 5 becomes 0, while 2 is kept.
        if (pictureList.size() < currentPosition || pictureList.size() == currentPosition) {
            currentPosition = 0;
        }

        toolbar.setTitle(pictureList.get(currentPosition).title);

        // Only onPageScrolled does work. Any scroll stops and hides the video, then moves
        // currentPosition and the title to the page position it reports.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                videoView.setVisibility(View.GONE);

                currentPosition = position;
                toolbar.setTitle(pictureList.get(position).title);
            }
        });
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The current item is set after the adapter is attached, so the pager opens on the chosen
        // page.
        viewPager.setCurrentItem(currentPosition);

        // Each touch is fed to the gesture detector and the listener returns false, so the pager
        // still receives the event and swiping keeps working.
        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(this, new TapToggleListener());
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        ShakeDetector.init(this);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        ShakeDetector.unregister();
    }

    @Override
    public void onResume() {
        ShakeDetector.register();
        super.onResume();
        // The locale is applied again on every resume, from the same "language" preference used in
        // onCreate.
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.delete: {
                final Dialog deleteDialog = new Dialog(this, R.style.CustomDialog);
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_delete, null);
                dialogView.setBackgroundDrawable(new BitmapDrawable());
                deleteDialog.setContentView(dialogView);

                dialogView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // path holds the vault file's path. The backup copy is removed by
                        // the file's name and its folder's name before the local file is deleted.
                        final File file = new File(pictureList.get(currentPosition).path);

                        // The extension is read from the file name placed under
                        // AppUtils.rootFolderPath. The MIME string passed on is the media type
                        // from AppUtils.getMediaType, a slash, then that extension.
                        String extension = AppUtils.getExtension(AppUtils.rootFolderPath + File.separator + file.getName());
                        BackupService.deleteFile(ViewImageActivity.this, file.getName(), file.getParentFile().getName(), AppUtils.getMediaType(extension) + "/" + extension);

                        file.delete();
                        // The item at currentPosition is dropped. If it was the last one, the
                        // activity goes back at once; otherwise, the adapter rebuilds its pages
                        // without it.
                        pictureList.remove(currentPosition);
                        if (pictureList.size() == 0) {
                            onBackPressed();
                        }
                        deleteDialog.dismiss();
                        pagerAdapter.notifyDataSetChanged();
                    }
                });

                dialogView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });

                deleteDialog.show();

                break;
            }
            case R.id.restore:
                final Dialog restoreDialog = new Dialog(this, R.style.CustomDialog);
                // The delete dialog layout is reused, with its title and message replaced by the
                // restore strings.
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_delete, null);
                dialogView.setBackgroundDrawable(new BitmapDrawable());
                restoreDialog.setContentView(dialogView);

                ((TextView) dialogView.findViewById(R.id.title)).setText(getResources().getString(R.string.restore));
                ((TextView) dialogView.findViewById(R.id.msg)).setText(getResources().getString(R.string.restore_msg));

                dialogView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is closed first, so it is gone even when an early return
                        // below skips the list update.
                        restoreDialog.dismiss();
                        String path = pictureList.get(currentPosition).path;
                        // Only items with a database record are written back, and the record
                        // supplies the original path. Without a record, nothing is written, but
                        // the item still leaves pictureList below.
                        if (databaseHelper.containsFile(path)) {
                            String originalPath = databaseHelper.getFileRecord(path).path;
                            // The folder of the original path is created with any missing parents.
                            File originalFolder = new File(originalPath.substring(0, originalPath.lastIndexOf("/")));

                            if (!originalFolder.exists()) {
                                originalFolder.mkdirs();
                            }

                            File destinationPath = new File(originalPath);
                            // The type test is a substring match on the whole original path. So
                            // "/photos/a.JPG" takes the bitmap branch, while "/videos/b.mp4" is
                            // copied byte for byte below.
                            if (originalPath.contains(".jpg") || originalPath.contains(".JPG") || originalPath.contains(".png")
                                    || originalPath.contains(".PNG") || originalPath.contains(".jpeg") || originalPath.contains(".JPEG")
                                    || originalPath.contains(".webp")) {
                                // Images are decoded from the vault file and passed through
                                // AppUtils.prepareBitmap with that file. They are then re-encoded
                                // as JPEG at quality 90 to the original path, whatever their
                                // source format.
                                Bitmap decoded = BitmapFactory.decodeFile(
                                        path, new BitmapFactory.Options());

                                Bitmap bitmap = AppUtils.prepareBitmap(new File(path), decoded);

                                try (FileOutputStream out = new FileOutputStream(destinationPath)) {
                                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                                        throw new IOException("Could not write " + destinationPath);
                                    }
                                    out.flush();
                                    out.close();

                                    String extension = AppUtils.getExtension(AppUtils.rootFolderPath + File.separator + new File(path).getName());
                                    BackupService.deleteFile(ViewImageActivity.this, new File(path).getName(), new File(path).getParentFile().getName(), AppUtils.getMediaType(extension) + "/" + extension);

                                    // The vault copy, its backup and its record are removed only
                                    // after writing succeeds. If writing fails, the exception is
                                    // logged and the vault file stays, and so does its page.
                                    new File(path).delete();
                                    databaseHelper.removeRecord(path);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // On failure, the file at the original path is deleted so no
                                    // partly written image is left there.
                                    destinationPath.delete();
                                    return;
                                }
                            } else {
                                try {
                                    // Other types are copied unchanged. A copy failure returns
                                    // before the vault file, its backup or its record is touched.
                                    AppUtils.copyFile(new File(path), destinationPath);

                                    String extension = AppUtils.getExtension(AppUtils.rootFolderPath + File.separator + new File(path).getName());
                                    BackupService.deleteFile(ViewImageActivity.this, new File(path).getName(), new File(path).getParentFile().getName(), AppUtils.getMediaType(extension) + "/" + extension);

                                    new File(path).delete();
                                    databaseHelper.removeRecord(path);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the system media scanner to
                            // index the restored file at its original path.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(originalPath)));
                            sendBroadcast(intent);
                        }

                        // Here the adapter is refreshed before the empty-list check, the reverse
                        // of the delete order.
                        pictureList.remove(currentPosition);
                        pagerAdapter.notifyDataSetChanged();
                        if (pictureList.size() == 0) {
                            onBackPressed();
                        }

                    }
                });

                dialogView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        restoreDialog.dismiss();
                    }
                });

                restoreDialog.show();
                break;
            case R.id.share:
                String packageName = getApplication().getPackageName();
                // The shared URI comes from the app's ".fileprovider" authority. The read
                // permission flag on the chooser grants the receiving app read access to it.
                Uri uri = FileProvider.getUriForFile(ViewImageActivity.this, packageName + ".fileprovider", new File(pictureList.get(currentPosition).path));
                ComponentName callingActivity = getComponentName();
                Intent shareIntent = new Intent().setAction(Intent.ACTION_SEND);
                // The calling package and activity are put under both the androidx and the older
                // support-library extra keys.
                shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", getPackageName());
                shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", getPackageName());
                shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", callingActivity);
                shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", callingActivity);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                shareIntent.setType(AppUtils.getMediaType(AppUtils.getExtension(uri.getPath())) + "/*");
                if (!Intent.ACTION_SEND.equals(shareIntent.getAction())) {
                    shareIntent.setAction(Intent.ACTION_SEND);
                }

                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                if (Intent.ACTION_SEND_MULTIPLE.equals(shareIntent.getAction())) {
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.removeExtra(Intent.EXTRA_STREAM);
                }

                // The chooser is shown without a title.
                startActivity(Intent.createChooser(shareIntent, null).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));

                break;
        }

    }

    /**
     * The page count follows pictureList, so notifyDataSetChanged after a removal shrinks the
     * pager. Each page shows the item's image; a tap on a video page plays it in video_view.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictureList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its own key, since instantiateItem returns the inflated view, so
            // identity comparison is enough.
            return view == (object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh page is inflated for each position, and Glide loads the path into its image
            // view even for videos. Paths containing ".mp4" also get the play overlay and a click
            // that plays the file in the shared videoView.
            View page = getLayoutInflater().inflate(R.layout.item_view_page, container, false);
            String path = pictureList.get(position).path;
            Glide.with(ViewImageActivity.this).load(path).into((ImageView) page.findViewById(R.id.image));
            if (path.contains(".mp4")) {
                page.findViewById(R.id.video_play).setVisibility(View.VISIBLE);
                page.setOnClickListener(v -> {
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(path);
                    videoView.start();
                });
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        // Pages are rebuilt after a removal, so no page keeps showing a removed item.
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Gesture listener fed by the pager's touch listener. Only confirmed single taps are handled,
     * so a double tap does not toggle the toolbar.
     */
    public class TapToggleListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                // hide / show action bar when user taps on image.

                if (toolbar.getVisibility() == View.VISIBLE) {
                    toolbar.setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                }

            }

            // The return value has no effect, since the touch listener discards the detector's
            // result.
            return false;
        }

    }

}
