/*
 * Watches accelerometer readings to find when the device stops moving, then refocuses the
 * listening camera preview. Each reading is compared with the previous one; a large change marks
 * motion, and once readings have stayed calm for more than 500 ms after motion, the listener's
 * preview runs takePhoto once.
 */
package com.ev.live.rtm.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Calendar;

public final class ShakeDetector implements SensorEventListener {

    // 定义系统的传感器服务
    public SensorManager sensorManager;
    public Sensor accelerometer;

    public int lastX;
    public int lastY;
    public int lastZ;

    public Calendar calendar;

    /**
     * Time of the first calm reading after motion; the refocus waits until more than 500 ms past
     * it.
     */
    public long shakeStartTime = 0;

    /**
     * True from the end of motion until the refocus, so each stretch of motion triggers at most
     * one refocus.
     */
    public boolean shakePending = false;

    /**
     * 0 until a first reading is stored, 1 while calm, 2 right after a reading that counted as
     * motion.
     */
    public int shakeState = 0;

    public static ShakeDetector instance;

    /**
     * Has to be a ShakePhotoListener, because onSensorChanged casts it to reach the preview.
     */
    public ShakeListener listener;

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public interface ShakeListener {
    }

    public ShakeDetector(Context context) {
        // 获取系统的传感器服务
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 传感器信息改变时执行该方法
        Sensor sensor = event.sensor;
        if (sensor == null) {
            return;
        }
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            float[] values = event.values;


            // Each axis is truncated to a whole number, so jitter that does not cross an integer
            // boundary is not seen.
            int xValue = (int) values[0];
            int yValue = (int) values[1];
            int zValue = (int) values[2];

            calendar = Calendar.getInstance();
            long timeStamp = calendar.getTimeInMillis();
            calendar.get(Calendar.SECOND);

            if (shakeState != 0) {
                //两次数值差距
                int dx = Math.abs(lastX - xValue);
                int dy = Math.abs(lastY - yValue);
                int dz = Math.abs(lastZ - zValue);
                double magnitude = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // Example: changes of 1, 1 and 0 give about 1.414 and count as motion; a change of
                // 1 on one axis gives 1.0 and does not.
                if (magnitude > 1.4) {
                    shakeState = 2;
                } else {
                    if (shakeState == 2) {
                        shakeStartTime = timeStamp;
                        shakePending = true;
                    }
                    // Fires only after motion followed by a calm gap longer than 500 ms; new
                    // motion before then pushes the start forward on the next calm reading.
                    if (shakePending && timeStamp - shakeStartTime > 500) {
                        shakePending = false;
                        if (listener != null) {
                            // 晃动停止后重新对焦
                            ((ShakePhotoListener) listener).preview.takePhoto();
                        }
                    }
                    shakeState = 1;
                }
            } else {
                shakeStartTime = timeStamp;
                shakeState = 1;
            }


            lastX = xValue;
            lastY = yValue;
            lastZ = zValue;

        }

    }
}
