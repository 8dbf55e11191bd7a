/*
 * Serializable record that Gson maps from the JSON keys FieldName, FieldValue and __metadata. Name
 * and value start as empty strings and metadata as a new Metadata, so a new instance has no null
 * fields. The setters accept any value, including null.
 */
package app.model;

import app.payment.Metadata;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public final class NameValuePair implements Serializable {
  @SerializedName("FieldName")
  private String name = "";

  @SerializedName("FieldValue")
  private String value = "";

  @SerializedName("__metadata")
  private Metadata metadata = new Metadata();

  public final Metadata getMetadata() {
    return this.metadata;
  }

  public final void setMetadata(Metadata metadata) {
    this.metadata = metadata;
  }

  public final String getName() {
    return this.name;
  }

  public final String getValue() {
    return this.value;
  }

  public final void setName(String string) {
    this.name = string;
  }

  public final void setValue(String string) {
    this.value = string;
  }
}
