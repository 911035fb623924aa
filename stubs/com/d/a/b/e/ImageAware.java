/* Stand-in for Universal Image Loader's obfuscated ImageAware (com.d.a.b.e): the real
 * com.nostra13.universalimageloader.core.imageaware.ImageAware, under the app's package. */
package com.d.a.b.e;

/**
 * A target an image is loaded into.
 */
public interface ImageAware extends com.nostra13.universalimageloader.core.imageaware.ImageAware
{
}
