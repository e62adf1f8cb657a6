/*
 * Shows a pannable, zoomable line chart of the series held by the application object. The Y axis
 * is fixed to the range 0 to 100. Margins and text sizes are scaled from the screen density. The
 * finished chart view is added into the layout's container.
 */
package com.obvaro.batterytester;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.LinearLayout;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class Chart extends Activity {
	LinearLayout LChart;
	int density;
	App app;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (App) getApplication();

        setContentView(R.layout.chart);

		LChart = (LinearLayout) findViewById(R.id.dragingChart);
		// densityDpi is an int such as 320, so the divisions below truncate.
		density = getResources().getDisplayMetrics().densityDpi;

		// Graphic renderer

		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();

		// The single series plotted, paired with the one renderer added below.
		mDataset.addSeries(app.series);

		XYSeriesRenderer lineRenderer = new XYSeriesRenderer();
		lineRenderer.setColor(Color.YELLOW);

		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer.addSeriesRenderer(lineRenderer);
		mRenderer.setYAxisMin(0);
		mRenderer.setYAxisMax(100.);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mRenderer.setXLabels(10);
		mRenderer.setYLabels(5);
		mRenderer.setXTitle(getString(R.string.time_axis));
		mRenderer.setYTitle(getString(R.string.battery_axis));
		mRenderer.setShowLegend(false);
		mRenderer.setShowGrid(true);

		// size selection
		int [] margins = {density / 5, density / 5, density / 10, density / 5};
		// achartengine reads margins as top, left, bottom, right. At 320 dpi they are 64, 64, 32,
		// 64.
		mRenderer.setMargins(margins);

		// At 320 dpi, 320 / 15 gives a text size of 21.
		mRenderer.setLabelsTextSize(density / 15);
		mRenderer.setAxisTitleTextSize(density / 15);

        mRenderer.setPanEnabled(true, true);
        mRenderer.setZoomEnabled(true);

		// A combined chart needs one type per series, so there is one entry here for the one
		// series.
		String[] types = new String[] { "Line"};
		GraphicalView mChartView = ChartFactory.getCombinedXYChartView(
				getBaseContext(), mDataset, mRenderer, types);
		LChart.addView(mChartView);

	}

}
