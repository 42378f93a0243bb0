/*
 * Sorts decimal strings by integer value in ascending order, so "9" comes before "10" where plain
 * string order would put it after. Text that Integer.parseInt rejects throws
 * NumberFormatException.
 */
package app.handlers;

import java.util.Comparator;

public final class NumericStringComparator
  implements Comparator
{
  public static final NumericStringComparator NUMERIC_ORDER = new NumericStringComparator();

  @Override
  public final int compare(Object first, Object second) {
    String firstText = (String)first;
    String secondText = (String)second;
    int firstValue = Integer.parseInt(firstText);
    int secondValue = Integer.parseInt(secondText);
    return firstValue > secondValue ? 1 : (firstValue == secondValue ? 0 : -1);
  }
}
