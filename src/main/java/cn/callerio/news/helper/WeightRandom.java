package cn.callerio.news.helper;

import android.util.Pair;

import java.util.List;
import java.util.TreeMap;

public class WeightRandom<K, V extends Number> {
    private TreeMap<Double, K> weights = new TreeMap<>();

    public WeightRandom(List<Pair<K, V>> weightList) {
        // keys are the running totals of the weights
        for (Pair<K, V> pair : weightList) {
            double last = this.weights.size() == 0 ? 0.0d : this.weights.lastKey();
            double weight = ((Number) pair.second).doubleValue();
            // A zero weight would repeat the previous total, so it is skipped.
            if (weight == 0.0d) {
                continue;
            }
            this.weights.put(last + weight, pair.first);
        }
    }

    public K pick() {
        // Weights 2, 3 and 5 give keys 2, 5 and 10. A draw of 4.0 picks key 5. An empty map throws
        // NoSuchElementException.
        return this.weights.get(this.weights.tailMap(Double.valueOf(this.weights.lastKey().doubleValue() * Math.random()), false).firstKey());
    }
}
