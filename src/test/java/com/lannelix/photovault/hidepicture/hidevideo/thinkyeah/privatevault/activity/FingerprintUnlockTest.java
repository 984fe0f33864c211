/*
 * Checks fingerprint unlock on the PIN and pattern lock screens. Before each test, the device is
 * set up with every condition the screens need: sensor feature and permission, detected hardware,
 * one enrolled print, a secure lock screen, a PIN, and the setting on. Through the
 * FingerprintManager shadow the tests make a read succeed or fail and see whether HomeActivity
 * starts. One test removes the key store provider, and one checks that the sensor is never asked
 * to listen when the lock screen is insecure or the setting is off.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.PinLockTest.classOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

import java.security.Security;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import androidkeystore.AndroidKeyStoreProvider;

/** Fingerprint unlock on the PIN and pattern screens when the setting is on. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintUnlockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the fingerprint service; tests call it to make a read succeed or fail.
     */
    private ShadowFingerprintManager sensor;

    @Before
    public void deviceWithAnEnrolledFingerprint() {
        // Registers the provider named AndroidKeyStore. The keystore test removes it again by that
        // name.
        AndroidKeyStoreProvider.register();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        PreferenceUtils.putString(app, "vaultPassword", "1234");
        PreferenceUtils.putBoolean(app, "fingerPrint_flag", true);
    }

    @Test
    public void fingerprintOpensHomeFromThePinScreen() {
        Activity activity = Robolectric.setupActivity(PassLockActivity.class);
        // A failed read shows a toast and starts nothing.
        sensor.authenticationFails();
        assertEquals(app.getString(R.string.authentication_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        sensor.authenticationSucceeds();
        assertEquals(HomeActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void fingerprintOpensHomeFromThePatternScreen() {
        // Storing a pattern makes the pattern screen the lock screen.
        PatternLockTest.setPattern(0, 1, 2, 5);
        Activity activity = Robolectric.setupActivity(PatternLockActivity.class);
        sensor.authenticationSucceeds();
        assertEquals(HomeActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void withoutAKeystoreThePatternScreenOpensAndThePatternUnlocks() {
        // With the key store gone, the pattern screen must still open and drawing the stored
        // pattern must still reach HomeActivity.
        Security.removeProvider("AndroidKeyStore");
        PatternLockTest.setPattern(0, 1, 2, 5);
        Activity activity = Robolectric.setupActivity(PatternLockActivity.class);
        PatternLockTest.draw(activity, 0, 1, 2, 5);
        PatternLockTest.draw(activity, 4);
        assertEquals(HomeActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void noFingerprintWithoutTheSettingOrASecureLockScreen() {
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(false);
        Robolectric.setupActivity(PassLockActivity.class);
        assertEquals(app.getString(R.string.enable_lockscreen_security), ShadowToast.getTextOfLatestToast());
        // With an insecure lock screen the screen shows its toast, and no read is pending, so
        // making one succeed throws.
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);

        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // Second case: the lock screen is secure again but the setting is off.
        PreferenceUtils.putBoolean(app, "fingerPrint_flag", false);
        Robolectric.setupActivity(PassLockActivity.class);
        // Nothing asked the sensor to listen.
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);
    }
}
