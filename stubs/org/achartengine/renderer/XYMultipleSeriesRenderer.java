/*
 * Replacement for AChartEngine's XYMultipleSeriesRenderer (the library is not served here): the
 * settings of one chart and a renderer for each of its series, read by GraphicalView.
 * Pan and zoom gestures are not rebuilt; their flags are only kept.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	/**
	 * Both stay 0 until set, so an unset range is empty in this stub. AChartEngine instead leaves
	 * an unset bound open and fits it to the data.
	 */
	private double yAxisMin;
	private double yAxisMax;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	private int xLabels = 5;
	private int yLabels = 5;
	private String xTitle = "";
	private String yTitle = "";
	private boolean showLegend = true;
	private boolean showGrid;
	/** Top, left, bottom and right, in pixels. */
	private int[] margins = { 20, 30, 10, 20 };
	private float labelsTextSize = 10;
	private float axisTitleTextSize = 12;
	private boolean panXEnabled = true;
	private boolean panYEnabled = true;
	private boolean zoomEnabled = true;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public Paint.Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public int getXLabels() {
		return xLabels;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public int getYLabels() {
		return yLabels;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public boolean isShowLegend() {
		return showLegend;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public int[] getMargins() {
		return margins;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public float getAxisTitleTextSize() {
		return axisTitleTextSize;
	}

	public void setPanEnabled(boolean x, boolean y) {
		panXEnabled = x;
		panYEnabled = y;
	}

	public void setZoomEnabled(boolean enabled) {
		zoomEnabled = enabled;
	}
}
