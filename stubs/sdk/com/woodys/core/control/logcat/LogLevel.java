// Stand-in for the woodys core library: whether Logcat writes anything.
package com.woodys.core.control.logcat;

public enum LogLevel {
    FULL, NONE
}
