package com.lordenor.wxrd.widget.drawable;

/**
 * Shows loaded bitmaps cropped to a circle (Universal-Image-Loader displayer).
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {

	public CircleBitmapDisplayer() {
		super();
	}
}
