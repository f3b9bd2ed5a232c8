package com.lordenor.wxrd.listener;

import android.os.Bundle;

/**
 * A host hands an action to its fragment: 1 open channel, 2 network changed, 4 refresh the
 * current page, 5 back / close.
 */
public interface OperatListener {
    void onOperation(int action, Bundle args);
}
