/*
 * Namespace class with a private constructor that only holds the immutable RecordStat pair of an
 * int index and a float value.
 */
package stats;

/**
 * Numbers kept about records: each one an index with a value.
 */
public final class RecordStats {
    private RecordStats() {
    }

    public static final class RecordStat {
        public final int index;
        public final float value;

        public RecordStat(int index, float value) {
            this.index = index;
            this.value = value;
        }
    }
}
