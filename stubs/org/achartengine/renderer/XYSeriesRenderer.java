/*
 * Replacement for AChartEngine's XYSeriesRenderer (the library is not served here): how one series
 * is drawn, here its colour.
 */
package org.achartengine.renderer;

import android.graphics.Color;

public class XYSeriesRenderer {
	private int color = Color.BLUE;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
