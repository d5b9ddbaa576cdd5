package app.option;

import com.bumptech.glide.load.EncodeStrategy;

import resource.LoadedResource;

public interface ResourceEncoder<T> extends Encoder<LoadedResource<T>> {
    
     /**
      * The strategy may differ depending on the given options.
      */
     EncodeStrategy getEncodeStrategy( Options options ); 

}
