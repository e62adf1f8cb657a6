/*
 * Application object that holds one XYSeries for the Chart screen to plot; its preference-change
 * callback does nothing.
 */
package com.obvaro.batterytester;

import android.app.Application;
import android.content.SharedPreferences;

import org.achartengine.model.XYSeries;

public class App extends Application implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Chart reads this series through the application object and plots it.
	 */
	XYSeries series;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

}
