package com.obvaro.batterytester;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

/**
 * Starts the app under Robolectric, its host here: sends the device's sticky battery broadcast at
 * the level given by -Dlevel (scale 100), creates and shows MainActivity, and prints the texts on
 * the screen, a row a line. The name keeps it out of plain `mvn test`; the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 100))
				.putExtra(BatteryManager.EXTRA_SCALE, 100);
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		Map<Integer, StringBuilder> rows = new TreeMap<Integer, StringBuilder>();
		ViewGroup main = activity.findViewById(R.id.main);
		for (int i = 0; i < main.getChildCount(); i++) {
			View view = main.getChildAt(i);
			if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
				rows.computeIfAbsent(view.getBottom(), row -> new StringBuilder())
						.append(((TextView) view).getText()).append(' ');
			}
		}
		for (StringBuilder row : rows.values()) {
			System.out.println(row.toString().trim());
		}
	}
}
