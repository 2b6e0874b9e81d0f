/*
 * Started by the detector screen, the service reads the three alert switches once at creation and
 * registers itself for accelerometer readings. The first reading becomes a fixed reference. Each
 * later reading is compared with it, and the first to depart by more than THRESHOLD calls alert,
 * which starts the chosen tone, vibration and torch and posts a notification. All of that keeps
 * going until the service is destroyed, when onDestroy unregisters the listener and undoes each
 * part that alert started.
 */
package com.lorvevio.donttouche.myphone;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;

/**
 * Runs while the detector is on. It reads the alert switches from "Data_Base" and listens to the
 * accelerometer; when a reading departs from the first one, it alerts once as the switches say.
 * Stopping the service ends the listening and every part of the alert.
 */
public class Background_Service extends Service implements SensorEventListener {

    // How far a reading may depart from the first, in m/s² summed over the three axes, before
    // the phone counts as moved.
    static final float THRESHOLD = 2f;

    SensorManager sensorManager;
    /**
     * Null until the first event arrives. Later readings are always measured against this one, not
     * against the previous reading, so a slow drift adds up.
     */
    float[] firstReading;
    /**
     * Set on the first alert and never reset, so one service instance alerts at most once.
     */
    boolean alerted = false;
    /**
     * Read only in onCreate, so changing a switch while the service runs has no effect until the
     * service is created again.
     */
    boolean Flash_light, Alaram, Vibrate;

    ToneGenerator toneGenerator;
    Vibrator vibrator;
    CameraManager cameraManager;
    /**
     * Set only after setTorchMode succeeded, so onDestroy switches off only a torch this service
     * turned on; cameraManager is always set whenever this is.
     */
    String torchCameraId;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getSharedPreferences("Data_Base", MODE_PRIVATE);
        Flash_light = prefs.getBoolean("Flash_light", false);
        Alaram = prefs.getBoolean("Alaram", false);
        Vibrate = prefs.getBoolean("Vibrate", false);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered and the service never alerts.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (firstReading == null) {
            // Copied because the framework may reuse the event object after the callback returns.
            firstReading = event.values.clone();
            return;
        }
        // Example: a first reading of {0, 0, 9.8} and a new one of {5, 0, 9.8} give 5, which is
        // above 2, so alert runs; {1, 0, 9.8} gives 1 and nothing happens.
        float moved = 0;
        for (int i = 0; i < 3; i++) {
            moved += Math.abs(event.values[i] - firstReading[i]);
        }
        if (moved > THRESHOLD && !alerted) {
            alert();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    void alert() {
        alerted = true;
        if (Alaram) {
            // A repeating tone: it sounds until stopTone.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
            toneGenerator.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK);
        }
        if (Vibrate) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Pattern: no delay, 500 ms on, 500 ms off. Repeat index 0 loops it from the start
            // until cancel runs in onDestroy.
            vibrator.vibrate(new long[]{0, 500, 500}, 0);
        }
        // setTorchMode needs API level 23, so on older devices the flash switch has no effect.
        if (Flash_light && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
            try {
                String[] cameraIds = cameraManager.getCameraIdList();
                if (cameraIds.length > 0) {
                    // Only the first camera in the list is used.
                    cameraManager.setTorchMode(cameraIds[0], true);
                    torchCameraId = cameraIds[0];
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        // Tapping the notification reopens Dont_Touch_Phone; onDestroy removes it by cancelling id
        // 1.
        new Dont_Touch_Phone().showNotification(this, getString(R.string.app_name),
                "Your phone was moved", new Intent(this, Dont_Touch_Phone.class));
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        // Each part is undone only if alert created it, so stopping before any movement skips
        // these steps.
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (torchCameraId != null) {
            try {
                cameraManager.setTorchMode(torchCameraId, false);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started and stopped, not bound.
        return null;
    }
}
