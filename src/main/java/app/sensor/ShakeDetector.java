/*
 * Turns accelerometer readings into a shake test. On a shake, with the "shakeClose_flag"
 * preference on, it finishes every screen in AppUtils.screens and empties that map. All state is
 * static and shared by the screens: register and unregister use whatever the latest init stored,
 * so each screen calls init in onCreate, register in onResume and unregister in onPause.
 */
package app.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.ads.AppUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

/**
 * Listens to the accelerometer while a screen is in front. A shake closes the app's screens when
 * "shakeClose_flag" is on.
 */
public class ShakeDetector {
    /**
     * Acceleration, in multiples of gravity, that counts as a shake.
     */
    public static final float SHAKE_THRESHOLD = 2.7f;

    public static Context context;
    public static SensorManager sensorManager;
    public static Sensor accelerometer;

    public static final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Dividing by gravity gives each axis in g, so a device at rest reads about 1; for
            // example x = 2, y = 2, z = 0 gives a magnitude of about 2.83, over the 2.7 threshold.
            float x = event.values[0] / SensorManager.GRAVITY_EARTH;
            float y = event.values[1] / SensorManager.GRAVITY_EARTH;
            float z = event.values[2] / SensorManager.GRAVITY_EARTH;
            if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD && PreferenceUtils.getBoolean(context, "shakeClose_flag", false)) {
                for (Activity screen : AppUtils.screens.values()) {
                    screen.finish();
                }
                // Every registered screen has been finished, so the map is emptied and
                // finishActivities no longer finds them.
                AppUtils.screens.clear();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static void register() {
        sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public static void unregister() {
        sensorManager.unregisterListener(listener);
    }
}
