/*
 * Builds list multimaps in two steps: a static factory picks how keys are stored, then a
 * values-per-key step yields a builder whose build makes the multimap. Keys go either in a hash
 * map presized for an expected key count or in a TreeMap ordered by a comparator. Each key's
 * values go in an ArrayList presized by the second count. Every build call creates a new backing
 * map through createMap, so one builder can make several independent multimaps.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class MultimapBuilder<K0, V0> {


    public MultimapBuilder() {
    }


    public static MultimapBuilderWithKeys<Object> create() {
        // Defaults: 8 expected keys here, and 2 values per key in withDefaultExpectedValues.
        return withExpectedKeys(8);
    }


    public static MultimapBuilderWithKeys<Object> withExpectedKeys(final int expectedKeys) {
        ArgumentChecks.checkNonNegative(expectedKeys, "expectedKeys");
        return new MultimapBuilderWithKeys<Object>() {
            @Override
            public <K, V> Map<K, Collection<V>> createMap() {
                return Maps.newHashMapWithExpectedSize(expectedKeys);
            }
        };
    }


    public static <K0> MultimapBuilderWithKeys<K0> withComparator(final Comparator<K0> comparator) {
        Preconditions3.checkNotNull(comparator);
        return new MultimapBuilderWithKeys<K0>() {
            @Override
            public <K extends K0, V> Map<K, Collection<V>> createMap() {
                return new TreeMap<K, Collection<V>>(comparator);
            }
        };
    }


    public static MultimapBuilderWithKeys<Comparable> natural() {
        // Keys must be mutually comparable; the TreeMap orders them by their natural order.
        return withComparator(NaturalOrdering.naturalOrder());
    }


    public static abstract class MultimapBuilderWithKeys<K0> {
        public MultimapBuilderWithKeys() {
        }

        public abstract <K extends K0, V> Map<K, Collection<V>> createMap();


        public ListMultimapBuilder<K0, Object> withDefaultExpectedValues() {
            return withExpectedValuesPerKey(2);
        }


        public ListMultimapBuilder<K0, Object> withExpectedValuesPerKey(final int expectedValuesPerKey) {
            ArgumentChecks.checkNonNegative(expectedValuesPerKey, "expectedValuesPerKey");
            return new ListMultimapBuilder<K0, Object>() {
                @Override
                public <K extends K0, V> ListMultimap<K, V> build() {
                    Map<K, Collection<V>> backingMap = createMap();
                    MultimapBuilder.ArrayListSupplier<V> factory = new MultimapBuilder.ArrayListSupplier<V>(expectedValuesPerKey);
                    // Guava's newListMultimap asks the factory for each key's value list, for
                    // example an ArrayList of capacity 2 by default.
                    return com.google.common.collect.Multimaps.newListMultimap(backingMap, factory);
                }
            };
        }
    }


    public static abstract class ListMultimapBuilder<K0, V0> extends MultimapBuilder<K0, V0> {
        public ListMultimapBuilder() {
        }

        public abstract <K extends K0, V extends V0> ListMultimap<K, V> build();

    }


    public static final class ArrayListSupplier<V> implements Supplier<List<V>>, Serializable {
        public final int expectedValuesPerKey;

        public ArrayListSupplier(int expectedValuesPerKey) {
            // Checked again here because the public constructor can be called directly, not only
            // through withExpectedValuesPerKey.
            this.expectedValuesPerKey = ArgumentChecks.checkNonNegative(expectedValuesPerKey, "expectedValuesPerKey");
        }

        @Override
        public List<V> get() {
            return new ArrayList<V>(expectedValuesPerKey);
        }
    }
}
