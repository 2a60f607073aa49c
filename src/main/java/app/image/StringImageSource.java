/*
 * Image source metadata that stores a single String key given at construction.
 */
package app.image;

import app.image.ImageSource.ImageSourceMetadata;

public final class StringImageSource extends ImageSourceMetadata {
  private final String key;

  public StringImageSource(String key) {
    this.key = key;
  }

}
