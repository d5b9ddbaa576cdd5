/*
 * Transforms a Resource to a target width and height, and can update a digest.
 */
package app.option;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> extends DigestUpdatable {
      
      Resource<T> transform( Context context , Resource<T> resource , int outWidth , int outHeight );  

}
