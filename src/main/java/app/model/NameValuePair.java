package app.model;

import java.io.Serializable;

/**
 * A serializable name and value pair. The annotations map the fields to the keys FieldName and
 * FieldValue.
 */
public final class NameValuePair implements Serializable {
  @v8.b_2("FieldName")
  private String name = "";

  @v8.b_2("FieldValue")
  private String value = "";

  public final String getName() {
    return this.name;
  }

  public final String getValue() {
    return this.value;
  }

  /**
   * No null check is done here, so a null passed in replaces the empty-string default.
   */
  public final void setName(String string) {
    this.name = string;
  }

  public final void setValue(String string) {
    this.value = string;
  }
}
