/*
 * Mutable holder for a single string value, empty until assigned.
 */
package app.settings;

public final class SettingsHolder {
  public String value = "";
}
