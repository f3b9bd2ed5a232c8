// Stand-in for the woodys core library: a callback that receives one value.
package com.woodys.core.listener;

public interface Task<T> {
    void run(T t);
}
