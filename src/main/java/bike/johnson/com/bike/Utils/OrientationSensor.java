/*
 * Watches the device orientation sensor and passes heading changes to one listener. The caller
 * sets a listener, calls startListening to register this object with the sensor service, and later
 * calls stopListening. Events arrive in onSensorChanged, which drops small changes before
 * notifying.
 */
package bike.johnson.com.bike.Utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor implements SensorEventListener {
    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;

    private OrientationListener listener;
    private float lastValue = 0;

    public OrientationSensor(Context context) {
        this.context = context;
    }

    /**
     * If the service or a default orientation sensor is missing, nothing is registered and no
     * events arrive.
     */
    public void startListening() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Needs startListening to have run first, because sensorManager is only assigned there.
     */
    public void stopListening() {
        sensorManager.unregisterListener(this);
    }

    public void setOnOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float nowValue = event.values[0];
            // Compares against the previous event, not the last reported value. Readings 10.0 then
            // 10.8 cause no call, yet lastValue still becomes 10.8, so a slow drift in small steps
            // is never reported.
            if (Math.abs(nowValue - lastValue) > 1 && listener != null) {
                listener.onOrientationChanged(nowValue);
            }
            lastValue = nowValue;
        }
    }

    public interface OrientationListener{
        void onOrientationChanged(float x);
    }
}
