/*
 * Mutable holder for a titled list of Message2 items, starting empty with a blank title.
 */
package app.sample;

import java.util.ArrayList;

public final class SampleGallery {
  public ArrayList<Message2> items = new ArrayList<>();
  public String title = "";
}
