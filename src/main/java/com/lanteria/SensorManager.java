package com.lanteria;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.List;
import java.util.Vector;

/**
 * Hands accelerometer readings to the views that want them (the star members gallery). The
 * sensor is listened to only while at least one listener is registered.
 */
public class SensorManager {

	public interface AccelerometerEventListener {
		void processAccelerometerEvent(float[] values);
	}

	private static final String TAG = "SensorManager";

	private Context context;
	private android.hardware.SensorManager systemSensorManager;
	private Sensor accelerometer;
	private List<AccelerometerEventListener> accelerometerListeners = new Vector<AccelerometerEventListener>();

	private SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			for (AccelerometerEventListener listener : new Vector<AccelerometerEventListener>(accelerometerListeners)) {
				listener.processAccelerometerEvent(event.values);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public SensorManager(Context context) {
		this.context = context;
	}

	public void init() {
		systemSensorManager = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (systemSensorManager != null) {
			accelerometer = systemSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		Debug.logD(TAG, "accelerometer: " + accelerometer);
	}

	public void addAccelerometerEventListener(AccelerometerEventListener listener) {
		if (accelerometerListeners.contains(listener))
			return;
		accelerometerListeners.add(listener);
		if (accelerometerListeners.size() == 1 && accelerometer != null) {
			systemSensorManager.registerListener(sensorEventListener, accelerometer,
					android.hardware.SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void removeAccelerometerEventListener(AccelerometerEventListener listener) {
		accelerometerListeners.remove(listener);
		if (accelerometerListeners.isEmpty() && accelerometer != null) {
			systemSensorManager.unregisterListener(sensorEventListener);
		}
	}
}
