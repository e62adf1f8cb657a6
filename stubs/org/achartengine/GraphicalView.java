/*
 * Replacement for AChartEngine's GraphicalView (the library is not served here): a view that draws
 * each series of the dataset as a line in its renderer's colour, x over the series' own range and
 * y over the renderer's fixed range, inside the margins, with labels, grid, axis titles and legend
 * as the renderer sets them, on a black background.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] margins = renderer.getMargins();
		float labelSize = renderer.getLabelsTextSize();
		float titleSize = renderer.getAxisTitleTextSize();
		float left = margins[1];
		float top = margins[0];
		float right = getWidth() - margins[3];
		float bottom = getHeight() - margins[2] - labelSize;
		canvas.drawColor(Color.BLACK);

		double minX = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries series = dataset.getSeriesAt(i);
			for (int j = 0; j < series.getItemCount(); j++) {
				minX = Math.min(minX, series.getX(j));
				maxX = Math.max(maxX, series.getX(j));
			}
		}
		if (minX > maxX) {
			minX = 0;
			maxX = 1;
		} else if (minX == maxX) {
			maxX = minX + 1;
		}
		double minY = renderer.getYAxisMin();
		double maxY = renderer.getYAxisMax();
		float xScale = (float) ((right - left) / (maxX - minX));
		float yScale = (float) ((bottom - top) / (maxY - minY));

		// labels along both axes, with the grid through them
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(labelSize);
		int xLabels = renderer.getXLabels();
		double xStep = (maxX - minX) / Math.max(1, xLabels - 1);
		for (int i = 0; i < xLabels; i++) {
			double x = minX + i * xStep;
			float px = left + (float) (x - minX) * xScale;
			gridLine(canvas, px, top, px, bottom);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(label(x, xStep), px, bottom + labelSize, paint);
		}
		int yLabels = renderer.getYLabels();
		double yStep = (maxY - minY) / Math.max(1, yLabels - 1);
		for (int i = 0; i < yLabels; i++) {
			double y = minY + i * yStep;
			float py = bottom - (float) (y - minY) * yScale;
			gridLine(canvas, left, py, right, py);
			paint.setTextAlign(renderer.getYLabelsAlign());
			canvas.drawText(label(y, yStep), left - labelSize / 4, py + labelSize / 3, paint);
		}
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);

		// axis titles: x under its labels, y turned along the left edge
		paint.setTextSize(titleSize);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(renderer.getXTitle(), (left + right) / 2, getHeight() - titleSize / 4,
				paint);
		canvas.save();
		canvas.rotate(-90, titleSize, (top + bottom) / 2);
		canvas.drawText(renderer.getYTitle(), titleSize, (top + bottom) / 2, paint);
		canvas.restore();

		// the series, each as a line clipped to the plot
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Math.max(2, labelSize / 8));
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries series = dataset.getSeriesAt(i);
			Path path = new Path();
			for (int j = 0; j < series.getItemCount(); j++) {
				float px = left + (float) (series.getX(j) - minX) * xScale;
				float py = bottom - (float) (series.getY(j) - minY) * yScale;
				if (j == 0) {
					path.moveTo(px, py);
				} else {
					path.lineTo(px, py);
				}
			}
			paint.setColor(renderer.getSeriesRendererAt(i).getColor());
			canvas.drawPath(path, paint);
		}
		canvas.restore();

		if (renderer.isShowLegend()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(labelSize);
			paint.setTextAlign(Paint.Align.LEFT);
			for (int i = 0; i < dataset.getSeriesCount(); i++) {
				paint.setColor(renderer.getSeriesRendererAt(i).getColor());
				canvas.drawText(dataset.getSeriesAt(i).getTitle(), left + labelSize / 2,
						top + (i + 1) * labelSize, paint);
			}
		}
	}

	/** Draws a grid line when the grid is on, then leaves the paint set for label text. */
	private void gridLine(Canvas canvas, float x1, float y1, float x2, float y2) {
		if (renderer.isShowGrid()) {
			paint.setColor(Color.DKGRAY);
			canvas.drawLine(x1, y1, x2, y2, paint);
		}
		paint.setColor(Color.LTGRAY);
	}

	/** Whole numbers when the labels are at least 1 apart, else one decimal. */
	private static String label(double value, double step) {
		return step >= 1 ? Long.toString(Math.round(value)) : String.format("%.1f", value);
	}
}
