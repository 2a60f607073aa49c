/*
 * Image source metadata that stores a single Uri given at construction.
 */
package app.image;

import android.net.Uri;

import app.image.ImageSource.ImageSourceMetadata;

public final class UriImageSource extends ImageSourceMetadata {
  private final Uri uri;

  public UriImageSource(Uri uri) {
    this.uri = uri;
  }

}
