package app.option;

import resource.LoadedResource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
     
     /**
      * Tells whether this decoder accepts the source under these options.
      */
     boolean handles( T source , Options options ) throws IOException; 
     
     LoadedResource<Z> decode( T source , int width , int height , Options options ) throws IOException;   

}
