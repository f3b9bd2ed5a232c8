/*
 * Four integer exception-type codes, 0 through 3, declared as interface constants.
 */
package com.lordenor.wxrd.record;

public interface ExceptionType {
	public static final int EXCEPTION_TYPE_A = 0;
	public static final int EXCEPTION_TYPE_B = 1;
	public static final int EXCEPTION_TYPE_C = 2;
	public static final int EXCEPTION_TYPE_D = 3;
}
