/*
 * Holds no data, so an instance signals only by its type.
 */
package com.lordenor.wxrd.event;

public class AdLoadCompleteEvent {
}
