package stats;

import java.util.Comparator;

/**
 * Numbers kept about records: each one an index with a value.
 */
public final class RecordStats {
    /** Orders stats by ascending index. */
    public static final Comparator<RecordStat> ORDER = (first, second) -> first.index - second.index;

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
