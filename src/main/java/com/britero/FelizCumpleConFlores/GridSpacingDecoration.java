package com.britero.FelizCumpleConFlores;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Leaves a gap of the given dp between the cells of a grid: half of it on each side of a cell. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int half;

	public GridSpacingDecoration(Context context, float dp) {
		// For example, 4 dp at density 2.0 is 8 px, so 4 px per side and 8 px between neighbours.
		half = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Outer cells get the half gap as well, so the grid's edges carry half the inner gap.
		outRect.set(half, half, half, half);
	}
}
