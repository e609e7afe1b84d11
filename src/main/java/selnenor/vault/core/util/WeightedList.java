/*
 * A list of weighted entries that picks one value at random, with chances in proportion to the
 * weights. Both getRandom overloads share pick and pass it the source's nextInt(bound); the Entry
 * fields carry Gson @Expose for saving.
 */
package selnenor.vault.core.util;

import com.google.gson.annotations.Expose;

import selnenor.vault.core.random.RandomSource;

import java.util.ArrayList;
import java.util.Optional;
import java.util.Random;
import java.util.function.IntUnaryOperator;

/**
 * Value and weight pairs; saved as a JSON list of {"value": ..., "weight": n}.
 */
public class WeightedList<T> extends ArrayList<WeightedList.Entry<T>> {

    public WeightedList<T> add(T value, int weight) {
        this.add(new Entry<>(value, weight));
        return this;
    }

    public Optional<T> getRandom(Random random) {
        return this.pick(random::nextInt);
    }

    /**
     * Empty when the weights add up to zero or less (negative weights count as zero).
     */
    public Optional<T> getRandom(RandomSource random) {
        return this.pick(random::nextInt);
    }

    private Optional<T> pick(IntUnaryOperator nextInt) {
        int total = this.stream().mapToInt(Entry::weight).sum();
        if (total <= 0) {
            return Optional.empty();
        }
        // The roll lies in 0 to total-1, and subtracting weights in order finds its entry. For
        // weights 3, 0 and 5 the total is 8: roll 2 gives the first value, while roll 4 goes to 1,
        // 1, then -4 and gives the third; a zero weight is never chosen.
        int roll = nextInt.applyAsInt(total);
        for (Entry<T> entry : this) {
            roll -= entry.weight();
            if (roll < 0) {
                return Optional.ofNullable(entry.value);
            }
        }
        return Optional.empty();
    }

    public static class Entry<T> {
        @Expose private T value;
        @Expose private int weight;

        public Entry(T value, int weight) {
            this.value = value;
            this.weight = weight;
        }

        private int weight() {
            return Math.max(0, this.weight);
        }
    }
}
