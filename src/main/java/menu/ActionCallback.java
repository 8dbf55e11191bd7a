/*
 * Passes a click on a menu list item to MenuFragment, which navigates to that item.
 */
package menu;

import app.menu.MenuListItemAdapterDelegate;
import app.payment.item.PaymentItem;

public final class ActionCallback implements MenuListItemAdapterDelegate.OnItemClickListener {
    public final MenuFragment screen;

    public ActionCallback(MenuFragment menuFragment) {
        this.screen = menuFragment;
    }

    @Override // app.menu.MenuListItemAdapterDelegate.OnItemClickListener
    public void onItemClick(PaymentItem item) {
        MenuFragment menuFragment = this.screen;
        int i = MenuFragment.requestCode;
        // Every click from this list passes false as the second argument.
        menuFragment.navigateToMenuItem(item, false);
    }
}
