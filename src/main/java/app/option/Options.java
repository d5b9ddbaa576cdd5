/*
 * Holds option values keyed by Option and writes them into a MessageDigest. set stores or replaces
 * a value and returns this for chaining. get falls back to the option's default when no entry
 * exists. updateDigest walks the entries in map order and lets each option's updater write its
 * value.
 */
package app.option;

import java.security.MessageDigest;

import androidx.collection.SimpleArrayMap;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements DigestUpdatable {

    public final SimpleArrayMap<Option<?>, Object> values  = new CachedHashCodeArrayMap<>();

    /* Captures the option's type so the stored value can be cast to it. */
    public static <T> void updateEntry( Option<T> option , Object value , MessageDigest messageDigest ){   
            option.update( (T) value , messageDigest );
    }

    @Override
    public void updateDigest( MessageDigest messageDigest ) {
         for( int index = 0 ;  index < this.values.size(); ++index ) {
                updateEntry( values.keyAt( index ) , values.valueAt( index) , messageDigest );                        
         }
    }

    public <T> T get( Option<T> option ) {
           // containsKey is checked rather than testing for a null result, so a null stored
           // explicitly comes back as null, not as the default.
           return values.containsKey( option ) ? (T) values.get( option ) : option.getDefaultValue(); 
    }

    public void putAll( Options other ) {
           // Entries from other replace the entries here that have an equal key.
           this.values.putAll( other.values );
    } 

    public <T> Options  set( Option<T> option , T value ) {
           this.values.put( option , value );  
           return this;     
    } 

    @Override
    public boolean equals( Object o ) {
          if( o instanceof Options ) {
               Options other = ( Options ) o;   
               return this.values.equals( other.values ); 
          }
          return false; 
    } 

    @Override
    public int hashCode() {
         return this.values.hashCode();
    } 

    @Override
    public String toString() {
           return "Options{" + "values=" + values + '}';
    }      

}
