/*
 * Robolectric tests that drive the detector screen, Background_Service and Check_PIN_Code through
 * shadowed sensor, camera, vibrator and notification services. Setup gives the device one
 * accelerometer and camera "0" with its torch off. startDetector taps start, lets the 3-second
 * delay pass, and builds the service from the intent the screen recorded. Readings are then pushed
 * with move, and the assertions read back the torch, tone, vibration and notification id 1.
 * Switches and PIN are committed to "Data_Base" before the service or screen reads them.
 */
package com.lorvevio.donttouche.myphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DetectorTest {

    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences data = app.getSharedPreferences("Data_Base", Context.MODE_PRIVATE);
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    SensorManager sensors = app.getSystemService(SensorManager.class);
    Vibrator vibrator = app.getSystemService(Vibrator.class);
    CameraManager cameras = app.getSystemService(CameraManager.class);
    NotificationManager notifications = app.getSystemService(NotificationManager.class);
    ServiceController<Background_Service> service;

    @Before
    public void device() throws Exception {
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Starting with the torch off lets assertAlerting tell when the service switched it on.
        cameras.setTorchMode("0", false);
    }

    Dont_Touch_Phone open() {
        return Robolectric.buildActivity(Dont_Touch_Phone.class).setup().get();
    }

    /** Taps start, waits the 3 s, and runs the service that the screen started. */
    Dont_Touch_Phone startDetector() {
        Dont_Touch_Phone screen = open();
        screen.start_btn.performClick();
        assertEquals(R.drawable.finalanimation, shadowOf(screen.start_Gif_btn.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, screen.start_btn.getVisibility());
        // During the animation no service has been started yet; the start comes only after the
        // main looper has idled for 3 s.
        assertNull(shadowOf(app).peekNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, screen.start_btn.getVisibility());
        assertEquals(R.drawable.stop_phone_detector, shadowOf(screen.start_btn.getDrawable()).getCreatedFromResId());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Background_Service.class.getName(), started.getComponent().getClassName());
        // The shadow only records started services, so the test creates and starts one itself from
        // the recorded intent and keeps it for destroy later.
        service = Robolectric.buildService(Background_Service.class, started).create().startCommand(0, 1);
        return screen;
    }

    /**
     * Only x varies, and y and z match every earlier reading, so the service sees a movement of
     * the absolute value of x minus the first x.
     */
    void move(float x) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 9.8f}).build());
    }

    void chooseAlerts(boolean flash, boolean alarm, boolean vibrate) {
        // commit writes synchronously, so the values are in place before
        // Background_Service.onCreate reads them.
        data.edit().putBoolean("Flash_light", flash).putBoolean("Alaram", alarm).putBoolean("Vibrate", vibrate).commit();
    }

    void assertAlerting(boolean flash, boolean alarm, boolean vibrate) {
        assertEquals(flash, shadowOf(cameras).getTorchMode("0"));
        // The alarm counts as on when any tone was played, not whether one is still sounding.
        assertEquals(alarm, !ShadowToneGenerator.getPlayedTones().isEmpty());
        assertEquals(vibrate, shadowOf(vibrator).isVibrating());
        // Every alert posts notification 1, whichever switches are chosen.
        assertNotNull(shadowOf(notifications).getNotification(1));
    }


    @Test
    public void switchesAreSavedWithAToastAndRestored() {
        Dont_Touch_Phone screen = open();
        // Each tap flips the switch and stores it at once, with an ON or OFF toast.
        screen.Flash_Light_Switch.performClick();
        assertTrue(data.getBoolean("Flash_light", false));
        assertEquals("ON", ShadowToast.getTextOfLatestToast());
        screen.Flash_Light_Switch.performClick();
        assertFalse(data.getBoolean("Flash_light", true));
        assertEquals("OFF", ShadowToast.getTextOfLatestToast());
        screen.alarm_Switch.performClick();
        screen.Vibrate_Switch.performClick();

        // A fresh screen must restore each switch from the stored values: flash back off, alarm
        // and vibrate on.
        screen = open();
        assertFalse(screen.Flash_Light_Switch.isChecked());
        assertTrue(screen.alarm_Switch.isChecked() && screen.Vibrate_Switch.isChecked());
    }

    @Test
    public void movingThePhoneSetsOffTheChosenAlertsAndTheNextTapStopsThem() {
        chooseAlerts(true, true, true);
        Dont_Touch_Phone screen = startDetector();
        // The first reading is x=0. x=1 departs by 1, under the threshold of 2, so there is no
        // notification; x=5 departs by 5 and alerts.
        move(0);
        move(1);
        assertNull(shadowOf(notifications).getNotification(1));
        move(5);
        assertAlerting(true, true, true);
        Notification notification = shadowOf(notifications).getNotification(1);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals(Dont_Touch_Phone.class.getName(), opens.getComponent().getClassName());

        // With no PIN set, the second tap stops the service directly and shows the start image
        // again.
        screen.start_btn.performClick();
        assertEquals(R.drawable.phone_start_button, shadowOf(screen.start_btn.getDrawable()).getCreatedFromResId());
        assertEquals(Background_Service.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The stop is only recorded, so the test destroys the service by hand to run onDestroy,
        // which must end every alert and unregister the listener.
        service.destroy();
        assertNull(shadowOf(notifications).getNotification(1));
        assertFalse(shadowOf(cameras).getTorchMode("0") || shadowOf(vibrator).isVibrating());
        assertFalse(shadowOf(sensors).hasListener(service.get()));
    }

    @Test
    public void withAPinOnlyTheRightPinStopsTheDetector() {
        // With Pincode_ON set, tapping stop opens Check_PIN_Code in check mode instead of stopping
        // the service.
        data.edit().putString("Pincode", "1234").putBoolean("Pincode_ON", true).commit();
        chooseAlerts(false, false, true);
        Dont_Touch_Phone screen = startDetector();
        move(0);
        // x=-3 departs from 0 by 3, which is above 2, so only the chosen vibration starts.
        move(-3);
        assertAlerting(false, false, true);
        screen.start_btn.performClick();
        Intent check = shadowOf(screen).getNextStartedActivity();
        assertEquals("Mobile", check.getStringExtra("Mobile_Battery"));
        Check_PIN_Code pin = Robolectric.buildActivity(Check_PIN_Code.class, check).setup().get();

        // Empty and wrong entries are each refused with their own toast; neither stops the service
        // or closes the screen, and the vibration goes on.
        for (String[] refused : new String[][]{{"", "Enter a PIN"}, {"9999", "Wrong PIN"}}) {
            pin.pin_edit.setText(refused[0]);
            pin.pin_ok_btn.performClick();
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(app).getNextStoppedService());
        assertFalse(pin.isFinishing());
        assertTrue(shadowOf(vibrator).isVibrating());

        pin.pin_edit.setText("1234");
        pin.pin_ok_btn.performClick();
        assertEquals(Background_Service.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void aPinSetFromHomeIsStoredAndAnEmptyOneRefused() {
        // Opened without the Mobile_Battery extra, so the screen stores a PIN rather than checking
        // one.
        Check_PIN_Code pin = Robolectric.buildActivity(Check_PIN_Code.class).setup().get();
        pin.pin_ok_btn.performClick();
        assertEquals("Enter a PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(data.getBoolean("Pincode_ON", false));

        pin.pin_edit.setText("4321");
        pin.pin_ok_btn.performClick();
        assertEquals("4321", data.getString("Pincode", null));
        assertTrue(data.getBoolean("Pincode_ON", false));
        assertTrue(pin.isFinishing());
    }

    @Test
    public void arrowAndHomeGoBack() {
        for (int button : new int[]{R.id.arrow, R.id.home}) {
            Dont_Touch_Phone screen = open();
            screen.findViewById(button).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void showNotificationReplacesTheLastOneOnChannel01() {
        Dont_Touch_Phone screen = open();
        Intent intent = new Intent(app, Dont_Touch_Phone.class);
        // Both posts use id 1, so the second replaces the first and only its title remains.
        screen.showNotification(app, "first", "one", intent);
        screen.showNotification(app, "second", "two", intent);
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("channel-01", notification.getChannelId());
        assertEquals("second", notification.extras.getString(Notification.EXTRA_TITLE));
    }
}
