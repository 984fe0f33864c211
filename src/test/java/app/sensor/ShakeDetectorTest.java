/*
 * Robolectric test that adds a fake accelerometer, opens the settings and unlock settings screens,
 * and sends readings to every registered listener. A strong reading is sent first, while
 * shakeClose_flag is not stored. With the flag set to true, a weak reading and then a strong one
 * follow, and only the last must finish both screens.
 */
package app.sensor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.SettingActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.UnlockSettingActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void shakeClosesTheScreensOnlyWhenShakeToCloseIsOn() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before the activities are built, so it already exists while they set
        // up.
        shadowOf(sensors).addSensor(accelerometer);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        UnlockSettingActivity unlock = Robolectric.buildActivity(UnlockSettingActivity.class).setup().get();
        // Readings are in m/s², so multiples of g express force.
        float g = SensorManager.GRAVITY_EARTH;

        // Magnitude sqrt(10) g, about 3.16 g, yet nothing closes because shakeClose_flag has not
        // been stored.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{3 * g, 0, g}).build());
        assertFalse(settings.isFinishing() || unlock.isFinishing());

        PreferenceUtils.putBoolean(app, "shakeClose_flag", true);
        // Magnitude sqrt(2) g, about 1.41 g: with the flag on, this must still close nothing.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{g, 0, g}).build());
        assertFalse(settings.isFinishing() || unlock.isFinishing());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{3 * g, 0, g}).build());
        // The same 3.16 g reading now finishes both screens.
        assertTrue(settings.isFinishing() && unlock.isFinishing());
    }
}
