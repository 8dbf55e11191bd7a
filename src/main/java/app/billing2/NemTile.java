/*
 * Mutable form state: five flags default to false and five text fields start as empty strings
 * rather than null.
 */
package app.billing2;

public final class NemTile {
    public boolean valid;
    public boolean dirty;
    public boolean submitted;
    public boolean readonly;
    public boolean touched;
    public java.lang.String name = "";
    public java.lang.String email = "";
    public java.lang.String phone = "";
    public java.lang.String address = "";
    public java.lang.String notes = "";
}
