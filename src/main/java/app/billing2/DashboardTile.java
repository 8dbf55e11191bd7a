/*
 * Mutable view state: three flags start false and four text fields start empty, never null.
 */
package app.billing2;

public final class DashboardTile {
    public boolean enabled;
    public boolean visible;
    public boolean loading;
    public java.lang.String title = "";
    public java.lang.String subtitle = "";
    public java.lang.String message = "";
    public java.lang.String footer = "";
}
