/*
 * Compares in one of two ways picked by kind: kind 0 orders decimal strings by integer value in
 * ascending order, and any other kind orders RecordStats.RecordStat items by their float value.
 * ASCENDING_NUMERIC and BY_VALUE are the shared instances.
 */
package app.handlers;

import stats.RecordStats;

import java.util.Comparator;

public final class SortOrderComparator
  implements Comparator
{
  public static final SortOrderComparator ASCENDING_NUMERIC = new SortOrderComparator(0);
  public static final SortOrderComparator BY_VALUE = new SortOrderComparator(1);
  public final int kind;

  public SortOrderComparator(int kind) {
    this.kind = kind;
  }

  @Override
  public final int compare(Object first, Object second) {
    switch (this.kind) {
      case 0:
        String firstText = (String)first;
        String secondText = (String)second;
        // A string that is not a valid int throws NumberFormatException out of compare.
        int firstValue = Integer.parseInt(firstText);
        int secondValue = Integer.parseInt(secondText);
        return firstValue > secondValue ? 1 : (firstValue == secondValue ? 0 : -1);
      default:
        RecordStats.RecordStat firstStat = (RecordStats.RecordStat)first;
        RecordStats.RecordStat secondStat = (RecordStats.RecordStat)second;
        // Float.compare sorts NaN after every other value and -0.0 before 0.0.
        return Float.compare(firstStat.value, secondStat.value);
    }
  }
}
