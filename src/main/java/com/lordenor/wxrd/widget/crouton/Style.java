/*
 * Holds the colours and height used when a crouton is displayed. The defaults are white text on
 * grey, and a height resource id of 0 makes the bar wrap its content. The setters change the style
 * in place, so any crouton using it that displays afterwards gets the new colours.
 */
package com.lordenor.wxrd.widget.crouton;

import android.graphics.Color;

/**
 * Look of a crouton: background and text colour and bar height. Unlike its builder's result in
 * the library, the colours stay settable.
 */
public class Style {
	int backgroundColorValue;
	int textColor;
	/**
	 * A dimension resource id, not pixels. Crouton reads it with getDimensionPixelSize.
	 */
	int heightDimensionResId;

	private Style(Builder builder) {
		backgroundColorValue = builder.backgroundColorValue;
		textColor = builder.textColor;
		heightDimensionResId = builder.heightDimensionResId;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColorValue = backgroundColor;
	}

	public static class Builder {
		private int backgroundColorValue = Color.GRAY;
		private int textColor = Color.WHITE;
		private int heightDimensionResId;

		public Builder setBackgroundColorValue(int backgroundColorValue) {
			this.backgroundColorValue = backgroundColorValue;
			return this;
		}

		public Builder setTextColor(int textColor) {
			this.textColor = textColor;
			return this;
		}

		public Builder setHeightDimensionResId(int heightDimensionResId) {
			this.heightDimensionResId = heightDimensionResId;
			return this;
		}

		public Style build() {
			return new Style(this);
		}
	}
}
