/*
 * Empty class with no fields or methods, so an instance carries only its type.
 */
package com.lordenor.wxrd.theme.event;

public class ThemeChangeEvent {
}
