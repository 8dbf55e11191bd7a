/*
 * Pairs an int type with an untyped payload; fragment starts null and is assigned separately.
 */
package app.billing2;

import androidx.fragment.app.Fragment;

public final class NavigationEvent {
    public int type;
    public Object payload;
    public Fragment fragment;

    public NavigationEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

}
