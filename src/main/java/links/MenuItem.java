/*
 * Builds a menu entry from a key, reading its title, icon drawable and icon resource id from
 * ModuleResources once, in the constructor.
 */
package links;

import android.graphics.drawable.Drawable;

import app.util2.ModuleResources;

public final class MenuItem {
    public final String key;
    public final String label;
    public final Drawable icon;
    public final int iconResId;

    public MenuItem(String key) {
        this.key = key;
        ModuleResources moduleResources = ModuleResources.INSTANCE;
        this.label = moduleResources.getModuleTitle(key);
        this.icon = moduleResources.getIconDrawable(key);
        Integer num = ModuleResources.iconResIds.get(key);
        // A key missing from iconResIds gives -1 instead of a resource id.
        this.iconResId = num != null ? num.intValue() : -1;
    }

    /** The label, under the name the inbox tabs read. */
    public String getTitle() {
        return this.label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
