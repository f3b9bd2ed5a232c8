package com.lordenor.wxrd.widget;

/**
 * Which corners of a shape are rounded.
 */
public enum Duration {
	ALL
}
