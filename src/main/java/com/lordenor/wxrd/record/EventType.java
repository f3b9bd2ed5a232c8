/*
 * Three integer event-type codes, 0 through 2, declared as interface constants.
 */
package com.lordenor.wxrd.record;

public interface EventType {
	int EVENT_TYPE_A = 0;
	int EVENT_TYPE_B = 1;
	int EVENT_TYPE_C = 2;
}
