/*
 * Compares values in one of three ways chosen by kind, which is fixed at construction: numeric
 * strings in descending order, MediaData by fileTime in descending order, and
 * RecordStats.RecordStat by index in ascending order. The three shared instances cover each way,
 * and any kind other than 0 or 1 falls to the index comparison.
 */
package app.handlers;

import com.quavidex.yusin.bean.MediaData;
import stats.RecordStats;

import java.util.Comparator;

public final class MultiOrderComparator
  implements Comparator
{
  public static final MultiOrderComparator BY_INDEX = new MultiOrderComparator(2);
  public static final MultiOrderComparator BY_FILE_TIME = new MultiOrderComparator(1);
  public static final MultiOrderComparator DESCENDING_NUMERIC = new MultiOrderComparator(0);
  public final int kind;

  public MultiOrderComparator(int kind) {
    this.kind = kind;
  }

  @Override
  public final int compare(Object first, Object second) {
    switch (this.kind) {
      case 0:
        // Both strings must parse as int, or NumberFormatException escapes from compare.
        String firstText = (String)first;
        String secondText = (String)second;
        int firstValue = Integer.parseInt(firstText);
        // Larger value first: "2024" against "2023" returns -1, equal values 0.
        return Integer.compare(Integer.parseInt(secondText), firstValue);
      case 1:
        MediaData firstData = (MediaData)first;
        MediaData secondData = (MediaData)second;
        // A larger fileTime sorts earlier; equal times are equal.
        return Long.compare(secondData.getFileTime(), firstData.getFileTime());
      default:
        RecordStats.RecordStat firstStat = (RecordStats.RecordStat)first;
        RecordStats.RecordStat secondStat = (RecordStats.RecordStat)second;
        // A lower index sorts first: index 3 against index 7 gives -4.
        return firstStat.index - secondStat.index;
    }
  }
}
