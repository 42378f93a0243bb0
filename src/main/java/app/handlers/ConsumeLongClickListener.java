/*
 * Shared long-click listener that returns true, so each long press counts as handled and goes no
 * further.
 */
package app.handlers;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {
    public static final ConsumeLongClickListener INSTANCE = new ConsumeLongClickListener();

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
