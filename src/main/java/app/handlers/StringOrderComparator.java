/*
 * Orders strings by mode: mode 0 parses both as integers, any other mode uses String.compareTo.
 */
package app.handlers;

import java.util.Comparator;

public final class StringOrderComparator implements Comparator {
    public static final StringOrderComparator NUMERIC = new StringOrderComparator(0);
    public static final StringOrderComparator LEXICAL = new StringOrderComparator(1);

    public final int mode;

    public StringOrderComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.mode) {
            case 0: {
                final String firstText  = (String) left;
                final String secondText = (String) right;
                // Both strings must parse as int or NumberFormatException is thrown. Here "10"
                // sorts after "9", while the lexical mode puts "10" before "9".
                final int    firstNum   = Integer.parseInt(firstText);
                final int    secondNum  = Integer.parseInt(secondText);

                // Compares directly instead of subtracting, so values of opposite sign near the
                // int limits cannot overflow.
                return firstNum > secondNum ? 1 : firstNum == secondNum ? 0 : -1;
            }
            default: {
                final String firstText  = (String) left;
                final String secondText = (String) right;

                return firstText.compareTo(secondText);
            }
        }
    }
}
