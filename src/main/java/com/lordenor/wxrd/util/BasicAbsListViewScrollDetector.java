/*
 * Implements every AbsListViewScrollDetector callback as a no-op, and updateFlingState always
 * returns false, so a subclass can override just the callbacks it needs.
 */
package com.lordenor.wxrd.util;

import com.lordenor.wxrd.listener.AbsListViewScrollDetector;

public class BasicAbsListViewScrollDetector extends AbsListViewScrollDetector {

	@Override
	public void onScrolled(int dx, int dy, int dz) {
	}

	@Override
	public void onScrollUp() {
	}

	@Override
	public void onScrollDown() {
	}

	@Override
	public void onScrollToTop() {
	}

	@Override
	public void onScrollToBottom() {

	}

	@Override
	public boolean updateFlingState(boolean isFling) {
		return false;
	}
}
