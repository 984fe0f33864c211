/*
 * Checks picking images through AlbumActivity and GalleryActivity. pickFromCameraAlbum installs a
 * media store cursor of three images in one bucket and taps the album. It then builds the gallery
 * from the intent the album started, taps the first and third images and presses hide. Without
 * floatingClick, the gallery returns the picks as a selectedList result, which the album passes on
 * as its own result. With floatingClick, the paths go to HomeActivity in an intent instead.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import app.model.Tag;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * Indices 0 and 2 are the picks, so the results are checked against these two entries.
     */
    private static final String[] PATHS = {"/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/b.jpg", "/sdcard/DCIM/Camera/c.jpg"};

    /**
     * album and galleryIntent are kept by the helper so a test can feed the gallery's result back
     * to the album.
     */
    private AlbumActivity album;
    private Intent galleryIntent;

    /** Opens the Camera album from AlbumActivity by a tap on it, picks the first and third item and confirms. */
    private GalleryActivity pickFromCameraAlbum(Intent albumIntent) {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before either screen starts.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        MatrixCursor images = new MatrixCursor(new String[]{"_id", "bucket_display_name", "_data"});
        for (int i = 0; i < PATHS.length; i++) {
            // Every row is in the Camera bucket, so all three images fall under the album tapped
            // below.
            images.addRow(new Object[]{i, "Camera", PATHS[i]});
        }
        MediaStoreProvider.install(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images);

        album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        // Idling lets the album list load before its first child is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) album.findViewById(R.id.recycler)).getChildAt(0).performClick();
        galleryIntent = shadowOf(album).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup().get();
        // The gallery grid loads on the main looper too, so it is idled before children 0 and 2
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        grid.getChildAt(2).findViewById(R.id.image).performClick();
        gallery.findViewById(R.id.hide_item).performClick();
        return gallery;
    }

    @Test
    public void pickedItemsGoBackAsSelectedList() {
        GalleryActivity gallery = pickFromCameraAlbum(new Intent());

        ShadowActivity shadow = shadowOf(gallery);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<Tag> selected = (ArrayList<Tag>) shadow.getResultIntent().getExtras().getSerializable("selectedList");
        assertEquals(2, selected.size());
        // The returned list keeps the order of the taps.
        assertEquals(PATHS[0], selected.get(0).path);
        assertEquals(PATHS[2], selected.get(1).path);
        assertTrue(gallery.isFinishing());

        // AlbumActivity hands the list on to the vault folder that asked for it.
        shadowOf(album).receiveResult(galleryIntent, shadow.getResultCode(), shadow.getResultIntent());
        ArrayList<Tag> passedOn = (ArrayList<Tag>) shadowOf(album).getResultIntent().getExtras().getSerializable("selectedList");
        assertEquals(2, passedOn.size());
    }

    @Test
    public void floatingClickHandsPathsToHome() {
        GalleryActivity gallery = pickFromCameraAlbum(new Intent().putExtra("floatingClick", true));

        Intent home = shadowOf(gallery).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // With floatingClick the gallery starts HomeActivity with getMedia set, instead of
        // returning a result.
        assertTrue(home.getBooleanExtra("getMedia", false));
        ArrayList<String> media = home.getStringArrayListExtra("selectedMedia");
        assertEquals(2, media.size());
        assertEquals(PATHS[0], media.get(0));
        assertEquals(PATHS[2], media.get(1));
    }
}
