/*
 * Declares a decoder whose decode takes a Kotlin Continuation, plus a factory that builds one from
 * a FetchResult, RequestOptions and Loader.
 */
package app.image;

import fetch.FetchResult;
import kotlin.coroutines.Continuation;
import loader.Loader;
import request.RequestOptions;

public interface ImageDecoder2 {
  Object decode(Continuation continuation);

  interface ImageDecoderFactory {
    ImageDecoder2 createDecoder(FetchResult source, RequestOptions options, Loader loader);
  }
}
