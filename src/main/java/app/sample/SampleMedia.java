package app.sample;

/**
 * Each new instance has a fixed sample file name and a remote image URL set in the constructor.
 */
public final class SampleMedia {
  public String imageUrl = "";
  public String fileName = "";

  public SampleMedia() {
    fileName = "Screenshot00985";
    imageUrl = "https://homepages.cae.wisc.edu/~ece533/images/baboon.png";
  }

  /** The attachment's address, as the attachment viewer opens it. */
  public String getUrl() {
    return imageUrl;
  }

  /** The attachment's name, shown as the viewer's title. */
  public String getTitle() {
    return fileName;
  }
}
