/*
 * Mutable pair of a label and a value, both starting as the empty string.
 */
package app.model3;

public final class LabelValue {

    public String label = "";

    public String value = "";

}
