/*
 * Title bar image action that closes the menu activity when pressed. The int passed to the
 * constructor goes to TitleBar.ImageAction.
 */
package app.handlers;

import android.view.View;

import com.quavidex.baselibrary.widget.TitleBar;
import com.quavidex.yusin.activity.MenuActivity;

public class MenuBackAction extends TitleBar.ImageAction {
    public final MenuActivity activity;

    public MenuBackAction(MenuActivity menuActivity, int i) {
        super(i);
        this.activity = menuActivity;
    }

    @Override
    public void performAction(View view) {
        this.activity.finish();
    }
}
