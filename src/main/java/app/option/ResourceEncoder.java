/*
 * Encoder for Resource values that also picks an EncodeStrategy from the given options.
 */
package app.option;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
    
     EncodeStrategy getEncodeStrategy( Options options ); 

}
