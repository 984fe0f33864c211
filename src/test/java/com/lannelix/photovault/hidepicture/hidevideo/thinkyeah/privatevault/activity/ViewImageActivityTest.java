/*
 * Opens ViewImageActivity on a photo and a video hidden in the Photo vault folder. It checks the
 * page titles, the play overlay, video playback, sharing through the app's FileProvider, and
 * delete and restore. A fresh Vault before each test points the vault root into the app's files
 * directory, grants storage permissions and runs AsyncTasks inline. view builds the Album list the
 * activity takes from its intent, then idles the main looper so the pager has its pages before any
 * check.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import app.model.Album;

@RunWith(RobolectricTestRunner.class)
public class ViewImageActivityTest {
    private Vault vault;

    @Before
    public void vault() {
        vault = new Vault();
    }

    /**
     * Position 0 makes the first file passed the first page shown; titles are the file names.
     */
    private ViewImageActivity view(File... files) {
        ArrayList<Album> items = new ArrayList<>();
        for (File file : files) {
            items.add(new Album(file.getName(), file.getPath()));
        }
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class,
                new Intent().putExtra("arrayList", items).putExtra("position", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    @Test
    public void pagesShowImagesSwipePlayVideosAndShare() throws IOException {
        File photo = vault.hidden("Photo", "a.jpg", "DCIM/a.jpg");
        File clip = vault.hidden("Photo", "clip.mp4", "Movies/clip.mp4");
        ViewImageActivity viewer = view(photo, clip);
        assertEquals("a.jpg", viewer.toolbar.getTitle());
        // The photo page keeps its play overlay gone, while the video page below shows it.
        assertEquals(View.GONE, viewer.viewPager.getChildAt(0).findViewById(R.id.video_play).getVisibility());
        viewer.findViewById(R.id.share).performClick();
        Intent sendPhoto = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", sendPhoto.getType());

        // Switching without a smooth scroll, then idling, makes the new page current at once, so
        // the title and page views are updated before they are checked.
        viewer.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("clip.mp4", viewer.toolbar.getTitle());
        View videoPage = viewer.viewPager.getChildAt(1);
        assertEquals(View.VISIBLE, videoPage.findViewById(R.id.video_play).getVisibility());
        // Clicking the video page must show the activity's VideoView, load the hidden file's path
        // and start playback.
        videoPage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, viewer.videoView.getVisibility());
        assertEquals(clip.getPath(), shadowOf(viewer.videoView).getVideoPath());
        assertTrue(viewer.videoView.isPlaying());

        viewer.findViewById(R.id.share).performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The clip is shared as a content URI under the package's fileprovider authority, with the
        // file name ending its path. Vault clears FileProvider's static root cache, so the URI
        // resolves against this test's files directory.
        assertEquals(viewer.getPackageName() + ".fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/clip.mp4"));
    }

    @Test
    public void deleteAndRestoreTakeItemsOutOfTheVault() throws IOException {
        File photo = vault.hidden("Photo", "a.jpg", "DCIM/a.jpg");
        File clip = vault.hidden("Photo", "clip.mp4", "Movies/clip.mp4");
        ViewImageActivity viewer = view(photo, clip);

        viewer.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmed delete removes the photo file and starts a service whose fileName extra is
        // a.jpg.
        assertFalse(photo.exists());
        assertEquals("a.jpg", shadowOf(viewer.getApplication()).getNextStartedService().getStringExtra("fileName"));
        // The pager drops to a single page, the video, which also takes over the title.
        assertEquals(1, viewer.viewPager.getChildCount());
        assertEquals(View.VISIBLE, viewer.viewPager.getChildAt(0).findViewById(R.id.video_play).getVisibility());
        assertEquals("clip.mp4", viewer.toolbar.getTitle());

        viewer.findViewById(R.id.restore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Restore must write the clip back to the original path recorded by Vault.hidden, with the
        // bytes Vault.write put in it (its own name). It must then remove the vault copy and
        // finish the viewer.
        File original = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        assertArrayEquals("clip.mp4".getBytes(), Files.readAllBytes(original.toPath()));
        assertFalse(clip.exists());
        assertTrue(viewer.isFinishing());
    }
}
