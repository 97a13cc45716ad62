package com.britero.FelizCumpleConFlores;

/** Told which photo of the grid was tapped. */
public interface PhotoItemListener {
	/**
	 * Positions count from 0 in grid order; tapping the second cell passes 1.
	 */
	void openContent(int position);
}
