/*
 * Robolectric tests cover the intruder selfie feature: the setting screen's switch, camera
 * permission and attempt count, photos taken after wrong PINs and patterns, and the
 * IntruderSelfieActivity list. Photos are counted as entries in the IncorrectPassGallery folder
 * under the app's files directory. intruderSetUp installs one camera with the given facing, grants
 * the camera, and stores the PIN, the hint flag, the feature flag and an attempt threshold of "2".
 * wrongPin enters one failed PIN, and PatternLockTest helpers set and draw patterns.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class IntruderSelfieTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * photos() counts entries here and returns 0 while the folder does not exist yet.
     */
    private final File gallery = new File(app.getFilesDir(), "IncorrectPassGallery");

    @Test
    public void settingScreenAsksForTheCameraAndStoresTheAttempts() {
        IntruderSettingActivity activity = Robolectric.buildActivity(IntruderSettingActivity.class).setup().get();
        // Turning the switch on stores the flag and requests CAMERA. A denied result turns the
        // switch off and clears the flag.
        activity.intruderSwitch.performClick();
        assertTrue(PreferenceUtils.getBoolean(app, "intruderSelfie_flag", false));
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(activity.cameraRequestCode, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(activity.intruderSwitch.isChecked());
        assertFalse(PreferenceUtils.getBoolean(app, "intruderSelfie_flag", true));

        activity.findViewById(R.id.incorrect_code_entered).performClick();
        Dialog attempts = ShadowDialog.getLatestDialog();
        ListView list = attempts.findViewById(R.id.list);
        // Choosing list index 2 stores "3" and shows "3 times", then closes the attempts dialog.
        shadowOf(list).performItemClick(2);
        assertFalse(attempts.isShowing());
        assertEquals("3", PreferenceUtils.getString(app, "incorrectCodeEnteredTime", "1"));
        assertEquals("3 times", activity.codeEnterTime.getText().toString());

        activity.findViewById(R.id.how_works).performClick();
        Dialog howItWorks = ShadowDialog.getLatestDialog();
        assertTrue(howItWorks.isShowing());
        howItWorks.findViewById(R.id.done).performClick();
        assertFalse(howItWorks.isShowing());
    }

    private void intruderSetUp(int facing, boolean on) {
        Camera.CameraInfo camera = new Camera.CameraInfo();
        camera.facing = facing;
        // Clearing first leaves camera 0, with the given facing, as the only camera.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PreferenceUtils.putString(app, "vaultPassword", "1234");
        PreferenceUtils.putBoolean(app, "forgotPass_hint", false);
        PreferenceUtils.putBoolean(app, "intruderSelfie_flag", on);
        PreferenceUtils.putString(app, "incorrectCodeEnteredTime", "2");
    }

    private int photos() {
        return gallery.exists() ? gallery.list().length : 0;
    }

    /**
     * Four presses of the same key, which the tests rely on not matching the stored PIN "1234".
     */
    private void wrongPin(PassLockActivity lock) {
        for (int digit = 0; digit < 4; digit++) {
            lock.findViewById(R.id.button5).performClick();
        }
    }

    @Test
    public void frontCameraPhotoIsSavedAfterTheChosenNumberOfWrongPinsOrPatterns() {
        intruderSetUp(Camera.CameraInfo.CAMERA_FACING_FRONT, true);
        PassLockActivity lock = Robolectric.buildActivity(PassLockActivity.class).setup().get();
        // With the threshold at 2, the first wrong PIN adds no photo and the second adds one.
        wrongPin(lock);
        assertEquals(0, photos());
        wrongPin(lock);
        assertEquals(1, photos());

        // A correct pattern after one miss adds no photo. On a new screen one miss still adds none
        // and the second adds one, so the miss count starts again there.
        PatternLockTest.setPattern(0, 3, 6, 7);
        PatternLockActivity pattern = Robolectric.buildActivity(PatternLockActivity.class).setup().get();
        PatternLockTest.draw(pattern, 0, 1, 2, 5);
        PatternLockTest.draw(pattern, 0, 3, 6, 7);
        assertEquals(1, photos());
        pattern = Robolectric.buildActivity(PatternLockActivity.class).setup().get();
        PatternLockTest.draw(pattern, 0, 1, 2, 5);
        assertEquals(1, photos());
        PatternLockTest.draw(pattern, 0, 1, 2, 5);
        assertEquals(2, photos());
    }

    @Test
    public void noPhotoWhenTheSettingIsOffOrThereIsNoFrontCamera() {
        intruderSetUp(Camera.CameraInfo.CAMERA_FACING_FRONT, false);
        PassLockActivity lock = Robolectric.buildActivity(PassLockActivity.class).setup().get();
        wrongPin(lock);
        wrongPin(lock);
        // With the flag off, or with only a back-facing camera, the same misses leave the gallery
        // empty.
        intruderSetUp(Camera.CameraInfo.CAMERA_FACING_BACK, true);
        lock = Robolectric.buildActivity(PassLockActivity.class).setup().get();
        wrongPin(lock);
        wrongPin(lock);
        assertEquals(0, photos());
    }

    @Test
    public void selfieListShowsSelectsDeletesAndOpensTheViewer() throws Exception {
        // Two empty files are placed in the gallery before the screen reads it.
        gallery.mkdirs();
        new File(gallery, "1.jpg").createNewFile();
        new File(gallery, "2.jpg").createNewFile();
        IntruderSelfieActivity activity = Robolectric.buildActivity(IntruderSelfieActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, recycler.getChildCount());

        // A tap opens ViewImageActivity with "intruders" set true.
        recycler.getChildAt(0).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("intruders", false));

        // The selected item's title is read before deleting so the file can be checked afterwards.
        // Confirming removes the file and its item and ends selection mode.
        recycler.getChildAt(1).performLongClick();
        String selected = activity.items.get(1).title;
        activity.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(new File(gallery, selected).exists());
        assertEquals(1, activity.items.size());
        assertFalse(activity.selectionMode);
    }
}
