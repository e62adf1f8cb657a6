/*
 * Drives MainActivity under Robolectric through launch, the start/stop button, the once-a-second
 * readings, the automatic stop, pausing and the chart screen, and checks what each step leaves on
 * screen and in the shadowed camera, vibrator and location manager. Each test fakes the battery
 * with sticky broadcasts, before launch and again mid-test, then advances the main looper with
 * idle so that the activity's ticks run. The helpers share the controller and activity fields that
 * launch fills, so launch must come before start, text or any shadow lookup.
 */
package com.obvaro.batterytester;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Filled only by launch; the first test builds its activity directly, which leaves controller
	 * unset, so pause and resume need launch.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/** The device's battery, as the host broadcasts it. */
	private static void battery(int level, int scale) {
		// A sticky broadcast is handed at once to any receiver registered for it later, and each
		// send replaces the last, so one call serves both launch and a running test.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED)
						.putExtra(BatteryManager.EXTRA_LEVEL, level)
						.putExtra(BatteryManager.EXTRA_SCALE, scale));
	}

	private void launch(int level) {
		battery(level, 100);
		// setup() takes the activity through create, start and resume, so the battery must be sent
		// first to be read at launch.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Each 1 s tick runs about 15 ms late: idling 4 s reads 3 s. */
	private static void idle(int seconds) {
		// Runs every task posted to the main looper that falls due within the span; idle(0) runs
		// only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void start(boolean cpu, boolean gps, boolean vibrator, boolean light) {
		activity.CBCpu.setChecked(cpu);
		activity.CBGps.setChecked(gps);
		activity.CBVibrator.setChecked(vibrator);
		activity.CBLight.setChecked(light);
		// The click reads the four boxes, so they are set before it.
		activity.BStartStop.performClick();
		idle(0);
	}

	private String text(int id) {
		return activity.<android.widget.TextView>findViewById(id).getText().toString();
	}

	private int background() {
		return ((ColorDrawable) activity.LMain.getBackground()).getColor();
	}

	private ShadowVibrator vibrator() {
		return shadowOf(activity.vb);
	}

	private String flashMode() {
		return activity.camera.getParameters().getFlashMode();
	}

	@Test
	public void launchShowsDeviceAndBatteryLevelInWholePercent() {
		// 2 of 3 is 66.7 %, which must show as 67: rounded, not cut to 66.
		battery(2, 3);
		activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(Build.BRAND + " " + Build.MODEL, text(R.id.textViewModel));
		assertEquals("67", text(R.id.textViewBatteryLevel));
		assertNull("GPS is on: no prompt", ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Color.BLACK, background());
	}

	@Test
	public void gpsOffPromptsForLocationSettings() {
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS is switched off before launch so that the prompt is raised while the activity is
		// created.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		launch(50);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A fresh activity, with GPS still off, brings up a new prompt for the positive button.
		launch(50);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void startRunsTheChosenLoads() {
		launch(80);
		start(true, true, true, true);
		assertTrue(((Thread) activity.cpu).isAlive());
		assertEquals(1, shadowOf(activity.locationManager)
				.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		// No delay, 900 ms on, 100 ms off, and repeat index 0 loops the pattern from its start.
		assertArrayEquals(new long[] { 0, 900, 100 }, vibrator().getPattern());
		assertEquals(0, vibrator().getRepeat());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		assertEquals(Color.BLACK, activity.TV14.getCurrentTextColor());
		assertEquals(Color.WHITE, background());
		assertEquals(View.VISIBLE, activity.IVLightning.getVisibility());
		assertEquals(View.GONE, activity.BDisplayChart.getVisibility());
		assertEquals(activity.getString(R.string.stop_test), activity.BStartStop.getText());
		// Stopping here ends the CPU thread and the other loads before the next test.
		activity.BStartStop.performClick();
	}

	@Test
	public void readingsTickOnceASecond() {
		launch(50);
		start(false, false, false, false);
		idle(4);
		assertEquals("3", text(R.id.textViewTimeS));
		assertEquals("50", text(R.id.textViewBatteryLevel));
		// Four samples, the fourth at about 3 s, so the points sit about one second apart from 0.
		assertEquals(4, activity.app.series.getItemCount());
		assertEquals(3.0, activity.app.series.getX(3), 0.1);
		assertEquals(50.0, activity.app.series.getY(3), 0);
		idle(3600);
		assertEquals("1", text(R.id.textViewTimeH));
		assertEquals("0", text(R.id.textViewTimeM));
	}

	@Test
	public void dischargeSpeedIsZeroWhileChargingAndTimeLeftFloorsItAtOnePercentPerHour() {
		launch(50);
		start(false, false, false, false);
		battery(60, 100);
		idle(2);
		assertEquals("0", text(R.id.textViewDischargingSpeed));
		// 60 % at the 1 %/h floor is 60 h
		assertEquals("60", text(R.id.textViewTimeLeftH));
		assertEquals("0", text(R.id.textViewTimeLeftM));

		// A fall from 50 to 40 is 10 points over finalTime, which the test treats as milliseconds:
		// at 3000 ms the speed is 12000 %/h and the time left is 40 / 12000 * 3600 = 12 s.
		battery(40, 100);
		idle(1);
		double speed = 10.0 / activity.finalTime * 3600000;
		assertEquals(Long.toString(Math.round(speed)), text(R.id.textViewDischargingSpeed));
		long left = Math.round(40 / speed * 3600);
		assertEquals(Long.toString(left % 60), text(R.id.textViewTimeLeftS));
	}

	@Test
	public void stopEndsExactlyTheLoadsThatWereStarted() {
		launch(80);
		start(true, false, true, true);
		// Held so that the thread can still be joined after the stop.
		Thread cpu = activity.cpu;
		// the boxes change during the test; stop follows what was started
		activity.CBCpu.setChecked(false);
		activity.CBLight.setChecked(false);
		activity.CBGps.setChecked(true);
		activity.BStartStop.performClick();
		assertFalse(activity.running);
		assertTrue(vibrator().isCancelled());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
		assertEquals(Color.WHITE, activity.CBLight.getCurrentTextColor());
		assertEquals(Color.BLACK, background());
		assertEquals(View.GONE, activity.IVLightning.getVisibility());
		assertEquals(activity.getString(R.string.start_test), activity.BStartStop.getText());
		try {
			// Gives the CPU load up to 2 s to see the stop and end.
			cpu.join(2000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		assertFalse(cpu.isAlive());

		// A run with no loads, then CPU ticked before stop: the stop must still end the run.
		start(false, false, false, false);
		activity.CBCpu.setChecked(true);
		activity.BStartStop.performClick();
		assertFalse("no load was started, so none is stopped", activity.running);
	}

	@Test
	public void chartButtonShowsOnlyWhenTheLevelFell() {
		// The level stays at 50, so no fall is recorded and the chart button stays hidden.
		launch(50);
		start(false, false, false, false);
		idle(1);
		activity.BStartStop.performClick();
		assertEquals(View.GONE, activity.BDisplayChart.getVisibility());

		start(false, false, false, false);
		// 50 to 49 before the stop is a fall, so the button must show.
		battery(49, 100);
		activity.BStartStop.performClick();
		assertEquals(View.VISIBLE, activity.BDisplayChart.getVisibility());
	}

	@Test
	public void testEndsByItselfAtTwentyPercent() {
		launch(30);
		start(false, false, true, false);
		// 21 % is still above the limit; the run must end only when 20 % arrives.
		battery(21, 100);
		idle(1);
		assertTrue(activity.running);
		battery(20, 100);
		idle(1);
		assertFalse(activity.running);
		assertTrue(vibrator().isCancelled());
		assertEquals(View.VISIBLE, activity.BDisplayChart.getVisibility());
		assertEquals(activity.getString(R.string.start_test), activity.BStartStop.getText());
		int samples = activity.app.series.getItemCount();
		// Three more seconds add no samples, so the tick is no longer posted.
		idle(3);
		assertEquals("the ticks have stopped", samples, activity.app.series.getItemCount());
	}

	@Test
	public void leavingTheScreenEndsTheTestAndReleasesTheCamera() {
		launch(80);
		start(false, false, true, true);
		Camera camera = activity.camera;
		// Pausing must end the run, cancel the vibration and release the camera; resuming must
		// open a camera that is not released.
		controller.pause();
		assertFalse(activity.running);
		assertTrue(vibrator().isCancelled());
		assertTrue(shadowOf(camera).isReleased());
		assertNull(activity.camera);
		controller.resume();
		assertFalse(shadowOf(activity.camera).isReleased());
	}

	@Test
	public void chartButtonOpensTheTestsSamplesAsAYellowLine() {
		launch(50);
		start(false, false, false, false);
		idle(2);
		battery(45, 100);
		idle(1);
		activity.BStartStop.performClick();
		activity.BDisplayChart.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Chart.class.getName(), started.getComponent().getClassName());
		Chart chart = Robolectric.buildActivity(Chart.class, started).setup().get();
		LinearLayout layout = chart.findViewById(R.id.dragingChart);
		GraphicalView view = (GraphicalView) layout.getChildAt(0);
		// A sample at the start and two ticks; in 3 s of idling the third tick falls just past the
		// end. The last sample reads 45.
		assertEquals(3, activity.app.series.getItemCount());

		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		// One drawn path means one series.
		assertEquals(1, shadowOf(canvas).getPathPaintHistoryCount());
		assertEquals(Color.YELLOW, shadowOf(canvas).getDrawnPathPaint(0).getColor());
		// y runs over the fixed 0 to 100 % between the margins: 50 % is half way up
		List<ShadowPath.Point> points = shadowOf(shadowOf(canvas).getDrawnPath(0)).getPoints();
		assertEquals(3, points.size());
		int density = chart.getResources().getDisplayMetrics().densityDpi;
		// The chart's margins are a fifth, a tenth and a fifteenth of densityDpi, cut by integer
		// division: at 160 dpi they give top 32, bottom margin 16 and label size 10.
		float top = density / 5;
		float bottom = view.getHeight() - density / 10 - density / 15;
		assertEquals((top + bottom) / 2, points.get(0).getY(), 0.5);
		// x runs over the series' own range, so the first sample lands on the left margin, which
		// is also densityDpi / 5.
		assertEquals(top, points.get(0).getX(), 0.5);
		// 45 % is below 50 %, so the last point is lower on screen, with a larger y.
		assertTrue(points.get(2).getY() > points.get(0).getY());
	}
}
