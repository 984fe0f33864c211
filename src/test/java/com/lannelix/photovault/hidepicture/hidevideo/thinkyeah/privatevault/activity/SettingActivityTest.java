/*
 * Exercises the settings screen. Switches are clicked and their preference keys read back, and
 * rows are clicked to see which activity they start. The watch-ads dialog on two rows is tried,
 * the language dialog is driven through choose, set and cancel, and fingerprint is checked with no
 * enrolled finger. Fingerprint hardware state is set on ShadowFingerprintManager before the
 * activity is built, since the screen reads it during setup.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void switchesStoreTheirPreferencesAndRowsOpenTheirScreens() {
        FingerprintManager fingerprints = app.getSystemService(FingerprintManager.class);
        ShadowFingerprintManager shadowFingerprints = Shadow.extract(fingerprints);
        // Hardware plus one enrolled fingerprint is what lets the fingerprint switch turn on in
        // this test.
        shadowFingerprints.setIsHardwareDetected(true);
        shadowFingerprints.setDefaultFingerprints(1);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        ((Switch) activity.findViewById(R.id.finger_print_switch)).performClick();
        ((Switch) activity.findViewById(R.id.shake_close_switch)).performClick();
        ((Switch) activity.findViewById(R.id.dark_mode_switch)).performClick();
        // Each switch click flips its flag from false to true. Dark mode also sets AppCompat's
        // default night mode to yes.
        assertTrue(PreferenceUtils.getBoolean(app, "fingerPrint_flag", false));
        assertTrue(PreferenceUtils.getBoolean(app, "shakeClose_flag", false));
        assertTrue(PreferenceUtils.getBoolean(app, "DARK_MODE", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Each row starts its own screen, read back as the next started intent in click order.
        activity.findViewById(R.id.recovery_ques).performClick();
        assertEquals(RecoveryQuesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.unlock_setting).performClick();
        assertEquals(UnlockSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.uninstall_protection).performClick();
        assertEquals(UninstallProtectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void intruderSelfieAndAppDisguiseStayBehindTheRewardedAd() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Both rows show a watch-ads dialog. After OK and idling, nothing is started, and
        // afterwards both ad-lock flags are still false and both lock icons are visible.
        for (int row : new int[]{R.id.intruderSelfie, R.id.appDisguise}) {
            activity.findViewById(row).performClick();
            Dialog watchAds = ShadowDialog.getLatestDialog();
            assertTrue(watchAds.isShowing());
            watchAds.findViewById(R.id.btn_ok).performClick();
            // Six seconds of idling gives any delayed work after OK time to run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertFalse(PreferenceUtils.getBoolean(app, "intruderAdsLock", false));
        assertFalse(PreferenceUtils.getBoolean(app, "appDisguiseAdsLock", false));
        assertEquals(View.VISIBLE, activity.intruderSelfieLock.getVisibility());
        assertEquals(View.VISIBLE, activity.appDisguiseLock.getVisibility());
    }

    @Test
    public void languageDialogStoresAppliesAndShowsTheChosenLanguage() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        activity.findViewById(R.id.language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler);
        // The dialog lists 16 languages, and the first is checked at the start.
        assertEquals(16, list.getAdapter().getItemCount());
        assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.lang_radio)).isChecked());
        // Picking row 4 and pressing set stores "de", applies it to the app configuration, closes
        // the dialog and shows Deutsche in language_txt.
        list.getChildAt(4).findViewById(R.id.lang_radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.set).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("de", PreferenceUtils.getString(app, "language", "en"));
        assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Deutsche", ((TextView) controller.get().findViewById(R.id.language_txt)).getText().toString());

        controller.get().findViewById(R.id.language).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Cancel just closes the reopened dialog.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fingerprintStaysOffWithoutAnEnrolledFinger() {
        FingerprintManager fingerprints = app.getSystemService(FingerprintManager.class);
        ShadowFingerprintManager shadowFingerprints = Shadow.extract(fingerprints);
        shadowFingerprints.setIsHardwareDetected(true);
        // With hardware present but no enrolled finger, a stored true flag is reset to false while
        // the screen sets up.
        shadowFingerprints.setHasEnrolledFingerprints(false);
        PreferenceUtils.putBoolean(app, "fingerPrint_flag", true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(PreferenceUtils.getBoolean(app, "fingerPrint_flag", true));

        // Turning the switch on then shows a dialog, and both the switch and the flag stay off.
        activity.fingerPrintSwitch.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.fingerPrintSwitch.isChecked());
        assertFalse(PreferenceUtils.getBoolean(app, "fingerPrint_flag", true));
    }
}
