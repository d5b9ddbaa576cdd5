package app.option;

import android.content.Context;

import resource.LoadedResource;

/**
 * Extends DigestUpdatable, so the transformation can feed its settings into a digest.
 */
public interface Transformation<T> extends DigestUpdatable {
      
      LoadedResource<T> transform( Context context , LoadedResource<T> resource , int outWidth , int outHeight );  

}
