package com.lordenor.wxrd.util;

import android.util.Pair;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import rx.android.internal.Preconditions;

/**
 * Builds cumulative weights once; pickRandom then needs one tree lookup per draw.
 */
public class WeightRandom<K, V extends Number> {
    // 累计权重 -> 元素
    private TreeMap<Double, K> weights;

    public WeightRandom(List<Pair<K, V>> list) {
        this.weights = new TreeMap<Double, K>();
        Preconditions.checkNotNull(list, "list can NOT be null!");
        for (Pair<K, V> pair : list) {
            // Each key is the running total, so weights 2, 3 and 5 give keys 2, 5 and 10. A zero
            // weight is skipped, so that item is never drawn.
            if (pair.second.doubleValue() == 0) {
                continue;
            }
            double lastKey = this.weights.size() == 0 ? 0 : this.weights.lastKey();
            this.weights.put(pair.second.doubleValue() + lastKey, pair.first);
        }
    }

    public K pickRandom() {
        double random = Math.random();
        // Math.random() is in [0, 1), so the target stays below the last key. Example: 0.4 × 10 =
        // 4, and the first key above 4 is 5, which picks the second item. An empty list makes
        // lastKey() throw here.
        double weight = weights.lastKey() * random;
        SortedMap<Double, K> tailMap = this.weights.tailMap(weight, false);
        return this.weights.get(tailMap.firstKey());
    }
}
