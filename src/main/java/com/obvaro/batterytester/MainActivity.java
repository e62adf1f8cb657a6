/*
 * Runs a battery drain test on one screen: the start button reads four checkboxes and loads the
 * device with a busy-loop thread, continuous GPS updates, repeating vibration and the camera
 * torch. A handler then ticks about once per second, updating elapsed time, battery percent, drain
 * rate in percent per hour and projected time left, and appending each reading to a series held on
 * the application object for the chart screen. The same stop sequence runs from the button, from
 * the tick once the battery reaches 20 percent, and from onPause, and it relies on the load flags
 * saved at start rather than on the checkboxes. The camera is opened in onResume and released in
 * onPause, so the torch works only while the activity is in front.
 */
package com.obvaro.batterytester;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.achartengine.model.XYSeries;

public class MainActivity extends Activity {
		/**
		 * True between a start and a stop; the timer tick and onPause check it before running the
		 * stop sequence.
		 */
		boolean running = false;
		/**
		 * Timing state in uptime milliseconds: startTime marks the latest start, timeInMillies is
		 * time since then, timeSwap is time carried from before, and finalTime is their sum shown
		 * by each tick.
		 */
		long startTime = 0L;
		Handler myHandler = new Handler();
		long timeInMillies = 0L;
		long timeSwap = 0L;
		long finalTime = 0L;
		/**
		 * Battery percent captured at start; the drain rate is measured against it, and the chart
		 * button is shown on stop only if the level has fallen below it.
		 */
		double startingBatteryLevel=100;
		Cpu cpu = null;
		/**
		 * Loop condition of the Cpu thread; clearing it ends that thread's loop.
		 */
		boolean cpuRunning=false;
		boolean exit=false;
		boolean adShown=false;
		Intent batteryIntent;
		LocationManager locationManager;
		LocationListener locationListener;
		/**
		 * Copies of the checkbox states taken at start, so the stop sequence undoes exactly the
		 * loads that were started even if a box is toggled during the test.
		 */
		boolean cpuOn;
		boolean gpsOn;
		boolean lightOn;
		boolean vibratorOn;
		Vibrator vb;
		Camera camera;
		Camera.Parameters parameters;
		App app;
		TextView TVModel;
		TextView TVBatteryLevel;
		TextView TVTimeH;
		TextView TVTimeM;
		TextView TVTimeS;
		TextView TVDischargingSpeed;
		TextView TVTimeLeftH;
		TextView TVTimeLeftM;
		TextView TVTimeLeftS;
		Button BStartStop;
		Button BDisplayChart;
		RelativeLayout LMain;
	    TextView TV1;
		TextView TV2;
		TextView TV4;
		TextView TV5;
		TextView TV6;
		TextView TV7;
		TextView TV8;
		TextView TV9;
		TextView TV10;
		TextView TV11;
		TextView TV12;
		TextView TV13;
		TextView TV14;
		CheckBox CBCpu;
		CheckBox CBGps;
		CheckBox CBVibrator;
		CheckBox CBLight;
		ImageView IVLightning;
		AdRequest adRequest ;
		AdView adView;
		InterstitialAd interstitial;
		InterstitialAd exitInterstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		app = ((App) getApplication());
		
		//gps
		  locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		  locationListener = new LocationListener() {
			    public void onLocationChanged(Location location) {}

			    public void onStatusChanged(String provider, int status, Bundle extras) {}

			    public void onProviderEnabled(String provider) {}

			    public void onProviderDisabled(String provider) {}
			  };
			  // Only prompts here; a test started with GPS checked while the provider is still off
			  // requests no updates.
			  if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER )) {
			        buildAlertMessageNoGps();
			    }
		//vibrator
			  vb = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
		
		//layout
		TVModel = (TextView)findViewById(R.id.textViewModel);
		TVBatteryLevel = (TextView)findViewById(R.id.textViewBatteryLevel);
		TVTimeH = (TextView)findViewById(R.id.textViewTimeH);
		TVTimeM= (TextView)findViewById(R.id.textViewTimeM);
		TVTimeS= (TextView)findViewById(R.id.textViewTimeS);
		TVDischargingSpeed= (TextView)findViewById(R.id.textViewDischargingSpeed);
		TVTimeLeftH= (TextView)findViewById(R.id.textViewTimeLeftH);
		TVTimeLeftM= (TextView)findViewById(R.id.textViewTimeLeftM);
		TVTimeLeftS= (TextView)findViewById(R.id.textViewTimeLeftS);
		TV1=(TextView)findViewById(R.id.textView1);
		TV2=(TextView)findViewById(R.id.textView11);
		TV4=(TextView)findViewById(R.id.textView13);
		TV5=(TextView)findViewById(R.id.textView14);
		TV6=(TextView)findViewById(R.id.textView16);
		TV7=(TextView)findViewById(R.id.textView18);
		TV8=(TextView)findViewById(R.id.textView20);
		TV9=(TextView)findViewById(R.id.textView23);
		TV10=(TextView)findViewById(R.id.textView3);
		TV11=(TextView)findViewById(R.id.textView4);
		TV12=(TextView)findViewById(R.id.textView6);
		TV13=(TextView)findViewById(R.id.textView8);
		TV14=(TextView)findViewById(R.id.textView9);
		BStartStop = (Button)findViewById(R.id.buttonStartStop);
		BDisplayChart = (Button)findViewById(R.id.buttonDisplayChart);
		CBCpu = (CheckBox)findViewById(R.id.checkBoxCpu);
		CBGps = (CheckBox)findViewById(R.id.checkBoxGps);
		CBVibrator = (CheckBox)findViewById(R.id.checkBoxVibrator);
		CBLight = (CheckBox)findViewById(R.id.checkBoxLight);
		LMain = (RelativeLayout)findViewById(R.id.main);
		IVLightning = (ImageView)findViewById(R.id.imageViewLightning);
		
		//layout edit
		TVModel.setText(Build.BRAND+" "+Build.MODEL);
		// Rounds the fractional percent, so 45.6 is shown as 46.
		TVBatteryLevel.setText(Integer.toString((int)Math.round(getBatteryLevel())));
		
		
		BDisplayChart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getBaseContext(), Chart.class));
			}
		});
		BStartStop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stop branch: undo each load that was started, restore the colors, then freeze
				// the timer.
				if (running)
				{
					//cpu stop
					if (cpuOn)
					{
						cpuRunning=false;
						// The flag is cleared first; the interrupt then wakes the thread from its
						// short sleep so it sees the flag without waiting.
						cpu.interrupt();
						cpu = null;
					}	
					//gps stop
					if (gpsOn)
					{
					locationManager.removeUpdates(locationListener);
					}
					//vibration stop
					if (vibratorOn)
					{
					vb.cancel();
					}
					//light stop
					if (lightOn)
					{
						try {
						        // Any exception from the torch calls is swallowed, so the color
						        // reset below still runs.
						        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						        camera.setParameters(parameters);
						        camera.stopPreview();
						       
						    } catch (Exception e) {}
						TVModel.setTextColor(Color.WHITE);
						TVBatteryLevel.setTextColor(Color.WHITE);
						TVTimeH.setTextColor(Color.WHITE);
						TVTimeM.setTextColor(Color.WHITE);
						TVTimeS.setTextColor(Color.WHITE);
						TVDischargingSpeed.setTextColor(Color.WHITE);
						TVTimeLeftH.setTextColor(Color.WHITE);
						TVTimeLeftM.setTextColor(Color.WHITE);
						TVTimeLeftS.setTextColor(Color.WHITE);
						TV1.setTextColor(Color.WHITE);
						TV2.setTextColor(Color.WHITE);
						TV4.setTextColor(Color.WHITE);
						TV5.setTextColor(Color.WHITE);
						TV6.setTextColor(Color.WHITE);
						TV7.setTextColor(Color.WHITE);
						TV8.setTextColor(Color.WHITE);
						TV9.setTextColor(Color.WHITE);
						TV10.setTextColor(Color.WHITE);
						TV11.setTextColor(Color.WHITE);
						TV12.setTextColor(Color.WHITE);
						TV13.setTextColor(Color.WHITE);
						TV14.setTextColor(Color.WHITE);
						CBCpu.setTextColor(Color.WHITE);
						CBGps.setTextColor(Color.WHITE);
						CBLight.setTextColor(Color.WHITE);
						CBVibrator.setTextColor(Color.WHITE);
						LMain.setBackgroundColor(Color.BLACK);
						
					}
					// The chart is offered only when there is a drop to plot.
					if (getBatteryLevel()<startingBatteryLevel)
					{
						BDisplayChart.setVisibility(View.VISIBLE);
						}
					IVLightning.setVisibility(View.GONE);
					//stop counter
					timeSwap += timeInMillies;
					myHandler.removeCallbacks(updateTimerMethod);
					BStartStop.setText(R.string.start_test);
					running = false;
					
				}else
				{
					// Start branch: snapshot the checkboxes first, since every stop path reads
					// these flags.
					if (CBCpu.isChecked())
					{
						cpuOn=true;	
					}else{
						cpuOn=false;	
					}
					
					if (CBGps.isChecked())
					{
						gpsOn=true;	
					}else{
						gpsOn=false;	
					}
					if (CBVibrator.isChecked())
					{
						vibratorOn=true;	
					}else{
						vibratorOn=false;	
					}
					if (CBLight.isChecked())
					{
						lightOn=true;	
					}else{
						lightOn=false;	
					}
					
					//cpuStart
					if (cpuOn)
					{
						cpuRunning = true;
						cpu = new Cpu();
						cpu.start();
					}
					
					//gpsStart
					
					if (gpsOn)
					{
					if (locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER)) 
					{
						try {
					    // Zero minimum time and distance ask for fixes as often as the provider
					    // gives them; the listener ignores each callback, so the request only
					    // keeps the receiver working.
					    locationManager.requestLocationUpdates(
					    		 LocationManager.GPS_PROVIDER, 
					    	    0, 
					    	    0, 
					    	    locationListener);}
						catch (Exception ex){
							Toast.makeText(getBaseContext(), R.string.error, Toast.LENGTH_LONG).show();
						}
					}	
					}
					
					//vibratorStart
					
					if (vibratorOn)
					{
					long[] pattern = {0, 900, 100};
					// Repeat index 0 loops the pattern: no delay, 900 ms on, 100 ms off, and again
					// until cancel is called.
					vb.vibrate(pattern, 0); 
					}
					
					//lightStart
					
					if (lightOn)
					{
						 try {
						        // Torch mode keeps the flash lit while the preview runs.
						        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						        camera.setParameters(parameters);
						        camera.startPreview();
						    } catch (Exception e) {}
						 // With the torch on, the screen switches to a white background with black
						 // text; each stop path sets the reverse.
						 TVModel.setTextColor(Color.BLACK);
							TVBatteryLevel.setTextColor(Color.BLACK);
							TVTimeH.setTextColor(Color.BLACK);
							TVTimeM.setTextColor(Color.BLACK);
							TVTimeS.setTextColor(Color.BLACK);
							TVDischargingSpeed.setTextColor(Color.BLACK);
							TVTimeLeftH.setTextColor(Color.BLACK);
							TVTimeLeftM.setTextColor(Color.BLACK);
							TVTimeLeftS.setTextColor(Color.BLACK);
							TV1.setTextColor(Color.BLACK);
							TV2.setTextColor(Color.BLACK);
							TV4.setTextColor(Color.BLACK);
							TV5.setTextColor(Color.BLACK);
							TV6.setTextColor(Color.BLACK);
							TV7.setTextColor(Color.BLACK);
							TV8.setTextColor(Color.BLACK);
							TV9.setTextColor(Color.BLACK);
							TV10.setTextColor(Color.BLACK);
							TV11.setTextColor(Color.BLACK);
							TV12.setTextColor(Color.BLACK);
							TV13.setTextColor(Color.BLACK);
							TV14.setTextColor(Color.BLACK);
							CBCpu.setTextColor(Color.BLACK);
							CBGps.setTextColor(Color.BLACK);
							CBLight.setTextColor(Color.BLACK);
							CBVibrator.setTextColor(Color.BLACK);
							LMain.setBackgroundColor(Color.WHITE);	
					}				
					IVLightning.setVisibility(View.VISIBLE);
					BDisplayChart.setVisibility(View.GONE);
					// A fresh series for each run; the chart screen reads it from the application
					// object.
					app.series= new XYSeries("");
				    startingBatteryLevel=getBatteryLevel();
				    //start counter
					startTime = SystemClock.uptimeMillis();
					// Resetting all counters means each run starts from zero elapsed time.
					timeInMillies = 0L;
					timeSwap = 0L;
					finalTime = 0L;
					
					startTime = SystemClock.uptimeMillis();
					// Posting with no delay makes the first tick run as soon as the main looper
					// reaches it.
					myHandler.postDelayed(updateTimerMethod, 0);
					BStartStop.setText(R.string.stop_test);
					running = true;
				}
			}
		});
		
	


        adRequest = new AdRequest.Builder().build();
        
        adView=(AdView)findViewById(R.id.adView);
        adView.loadAd(adRequest);
        
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitial.loadAd(adRequest);
       
	
	}
	private double getBatteryLevel() {
	    // A null receiver only reads the sticky battery broadcast, so nothing stays registered.
	    batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	    int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	    int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

	    // Level over scale as a percent, for example level 45 with scale 100 gives 45.0 and level
	    // 45 with scale 50 gives 90.0.
	    return ((double) level / (double) scale) * 100.0;
	}
private Runnable updateTimerMethod = new Runnable() {

	// Runs on the main thread about once a second while a test is active; it reads the battery
	// several times, so the values shown may come from slightly different readings.
	public void run() {
		
		int s;
		int m;
		int h;
		timeInMillies = (SystemClock.uptimeMillis() - startTime);
		finalTime = timeSwap + timeInMillies;

		// Example: finalTime 3725000 ms gives 3725 s, so m is 62 and s is 5, then h becomes 1 and
		// m becomes 2.
		int seconds = (int) (finalTime / 1000);
		m = seconds / 60;
		s = seconds % 60;
		h = m/60;
		m = m%60;
		TVTimeH.setText(Integer.toString(h));
		TVTimeM.setText(Integer.toString(m));
		TVTimeS.setText(Integer.toString(s));
		TVBatteryLevel.setText(Integer.toString((int)Math.round(getBatteryLevel())));
		// Percent per hour: the drop divided by elapsed milliseconds, scaled by 3600000 ms per
		// hour. Example: start 80, now 78 after 1800000 ms gives 4.
		double dischargingSpeed= (startingBatteryLevel-getBatteryLevel())/finalTime*3600000;
		// A rising level, as when charging, is shown as zero.
		if (dischargingSpeed<0) dischargingSpeed=0;
		TVDischargingSpeed.setText(Integer.toString((int)Math.round(dischargingSpeed)));
		// The floor of 1 applies only to the estimate below, after the rate is shown, and keeps
		// that estimate from dividing by zero.
		if (dischargingSpeed<1) dischargingSpeed=1;
		// Seconds left at the current rate. Example: 78 percent at 4 per hour gives 70200 s, shown
		// as 19 h 30 m 0 s.
		long timeleft= Math.round((getBatteryLevel()/dischargingSpeed)*3600);
		s = (int)timeleft%60;
		m = (int)timeleft/60;
		h = m/60;
		m = m%60;
		TVTimeLeftH.setText(Integer.toString(h));
		TVTimeLeftM.setText(Integer.toString(m));
		TVTimeLeftS.setText(Integer.toString(s));
		// One chart point per tick: elapsed seconds against battery percent.
		app.series.add((double)finalTime/1000, getBatteryLevel());
		// At 20 percent or less the test ends itself with the same steps as the stop button.
		if (running && getBatteryLevel()<=20)
		{
			//cpu stop
			if (cpuOn)
			{
				cpuRunning=false;
				cpu.interrupt();
				cpu = null;
			}
			//gps stop
			if (gpsOn)
			{
			locationManager.removeUpdates(locationListener);
			}
			//vibration stop
			if (vibratorOn)
			{
			vb.cancel();
			}
			//light stop
			if (lightOn)
			{
				try {
				        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				        camera.setParameters(parameters);
				        camera.stopPreview();
				       
				    } catch (Exception e) {}
				TVModel.setTextColor(Color.WHITE);
				TVBatteryLevel.setTextColor(Color.WHITE);
				TVTimeH.setTextColor(Color.WHITE);
				TVTimeM.setTextColor(Color.WHITE);
				TVTimeS.setTextColor(Color.WHITE);
				TVDischargingSpeed.setTextColor(Color.WHITE);
				TVTimeLeftH.setTextColor(Color.WHITE);
				TVTimeLeftM.setTextColor(Color.WHITE);
				TVTimeLeftS.setTextColor(Color.WHITE);
				TV1.setTextColor(Color.WHITE);
				TV2.setTextColor(Color.WHITE);
				TV4.setTextColor(Color.WHITE);
				TV5.setTextColor(Color.WHITE);
				TV6.setTextColor(Color.WHITE);
				TV7.setTextColor(Color.WHITE);
				TV8.setTextColor(Color.WHITE);
				TV9.setTextColor(Color.WHITE);
				TV10.setTextColor(Color.WHITE);
				TV11.setTextColor(Color.WHITE);
				TV12.setTextColor(Color.WHITE);
				TV13.setTextColor(Color.WHITE);
				TV14.setTextColor(Color.WHITE);
				CBCpu.setTextColor(Color.WHITE);
				CBGps.setTextColor(Color.WHITE);
				CBLight.setTextColor(Color.WHITE);
				CBVibrator.setTextColor(Color.WHITE);
				LMain.setBackgroundColor(Color.BLACK);
				
			}
			
			if (getBatteryLevel()<startingBatteryLevel)
			{
				BDisplayChart.setVisibility(View.VISIBLE);
			}
			IVLightning.setVisibility(View.GONE);
			//stop counter
			timeSwap += timeInMillies;
			myHandler.removeCallbacks(updateTimerMethod);
			BStartStop.setText(R.string.start_test);
			running = false;
			// Returns before re-posting, so no further tick is scheduled.
			return;
		}
		// Schedules the next tick; removeCallbacks in any stop path cancels it.
		myHandler.postDelayed(this, 1000);
	}

};
/**
 * Shows a dialog that back or an outside touch cannot dismiss; yes opens the system location
 * settings and no just closes it.
 */
private void buildAlertMessageNoGps() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.error_GPS)
           .setCancelable(false)
           .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
               public void onClick(final DialogInterface dialog, final int id) {
                   startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
               }
           })
           .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
               public void onClick(final DialogInterface dialog, final int id) {
                   dialog.cancel();
               }
           });
    final AlertDialog alert = builder.create();
    alert.show();
}
/**
 * Load thread that keeps dividing a double until cpuRunning is cleared.
 */
private class Cpu extends Thread {
	 public void run()
	 {
	 super.run();
	 double num1=3498556;
     double num2=Double.MAX_VALUE;
     int loop=0;
     while (cpuRunning)
     {
    	 // The quotient soon becomes zero and stays there; the load comes from the looping, not
    	 // from the result.
    	 num1=num1/num2;
    	 loop++;
    	 // After every 1001 passes it sleeps 1 ms, then resets the count.
    	 if (loop>1000) 
    	{
    		 try {
				sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    		 loop=0; 
    	}
    	 
     }
	 
 }
}
@Override
protected void onResume()
{super.onResume();
//show ad
	           if (interstitial.isLoaded()) {
	               interstitial.show();
	           }
//camera
	    if(camera == null){
	        try{
	            camera = Camera.open();
	            parameters = camera.getParameters();
	        }catch(Exception e){        
	        }
	    }
}
@Override
protected void onPause()
{super.onPause();
// Leaving the screen ends a running test with the same steps as the stop button.
if (running)
{
	//cpu stop
	if (cpuOn)
	{
		cpuRunning=false;
		cpu.interrupt();
		cpu = null;
	}	
	//gps stop
	if (gpsOn)
	{
	locationManager.removeUpdates(locationListener);
	}
	//vibration stop
	if (vibratorOn)
	{
	vb.cancel();
	}
	//light stop
	if (lightOn)
	{
		try {
		        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		        camera.setParameters(parameters);
		        camera.stopPreview();
		       
		    } catch (Exception e) {}
		TVModel.setTextColor(Color.WHITE);
		TVBatteryLevel.setTextColor(Color.WHITE);
		TVTimeH.setTextColor(Color.WHITE);
		TVTimeM.setTextColor(Color.WHITE);
		TVTimeS.setTextColor(Color.WHITE);
		TVDischargingSpeed.setTextColor(Color.WHITE);
		TVTimeLeftH.setTextColor(Color.WHITE);
		TVTimeLeftM.setTextColor(Color.WHITE);
		TVTimeLeftS.setTextColor(Color.WHITE);
		TV1.setTextColor(Color.WHITE);
		TV2.setTextColor(Color.WHITE);
		TV4.setTextColor(Color.WHITE);
		TV5.setTextColor(Color.WHITE);
		TV6.setTextColor(Color.WHITE);
		TV7.setTextColor(Color.WHITE);
		TV8.setTextColor(Color.WHITE);
		TV9.setTextColor(Color.WHITE);
		TV10.setTextColor(Color.WHITE);
		TV11.setTextColor(Color.WHITE);
		TV12.setTextColor(Color.WHITE);
		TV13.setTextColor(Color.WHITE);
		TV14.setTextColor(Color.WHITE);
		CBCpu.setTextColor(Color.WHITE);
		CBGps.setTextColor(Color.WHITE);
		CBLight.setTextColor(Color.WHITE);
		CBVibrator.setTextColor(Color.WHITE);
		LMain.setBackgroundColor(Color.BLACK);
		
	}
	if (getBatteryLevel()<startingBatteryLevel)
	{
		BDisplayChart.setVisibility(View.VISIBLE);
		}
	IVLightning.setVisibility(View.GONE);
	//stop counter
	timeSwap += timeInMillies;
	myHandler.removeCallbacks(updateTimerMethod);
	BStartStop.setText(R.string.start_test);
	running = false;
	
}
// Runs after the torch is turned off above and frees the camera for other apps; onResume opens it
// again.
if(camera != null)
{
    camera.release();
    camera = null;
}

}

}
