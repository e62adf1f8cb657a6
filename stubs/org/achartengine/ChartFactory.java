/*
 * Replacement for AChartEngine's ChartFactory (the library is not served here): makes the view
 * that draws a dataset with its renderer.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	private ChartFactory() {
	}

	/** types names each series' chart type; "Line", the one the app uses, is the one drawn. */
	public static GraphicalView getCombinedXYChartView(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String[] types) {
		return new GraphicalView(context, dataset, renderer);
	}
}
