/*
 * Pairs a string key with a default value and an updater that writes a value for the option into a
 * MessageDigest. Identity rests on the key alone: equals and hashCode ignore value and updater, so
 * options with the same key act as the same map key. The key's bytes are encoded on first use and
 * handed to the updater by update.
 */
package app.option;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public final class Option<T> {

    public interface Updater<T> {
        void update( byte[] keyBytes, T value, MessageDigest messageDigest);
    }

    /**
     * Shared updater that does nothing; emptyUpdater casts it to any type, and the cast is
     * harmless because it never reads its arguments.
     */
    public static final Updater<Object> EMPTY_UPDATER =
    new Updater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) { }
    };

    public final  T             value;
    public final  String        key;
    public final  Updater<T>    updater;  
    /**
     * Filled lazily by getKeyBytes; two threads may both encode it, but each stores equal bytes.
     */
    public volatile byte[]      keyBytes;

    public static <T> Option<T> of( String key , T value , Updater<T> updater ) {
           return  new Option<T>( key , value , updater);    
    }

    @SuppressWarnings("unchecked")
    public static <T> Updater<T> emptyUpdater( ) {
          return( Updater<T>) EMPTY_UPDATER;   
    } 

    public static <T> Option<T> withKey( String  key ) {
          return new Option( key , null , emptyUpdater());  
    } 

    public static <T> Option<T> withValue( String key , T value ) {
          return new Option( key , value , emptyUpdater());  
    }

    public Option( String key , T value , Updater<T> updater ) {
         // Rejects a null or empty key and a null updater.
         this.key     = Preconditions.checkNotEmpty( key ); 
         this.value   = value ; 
         this.updater = Preconditions.checkNotNull( updater ); 
    }

    public T getDefaultValue() {
          return value;   
    }

    public final byte[] getKeyBytes() {
         if( keyBytes  == null ) { keyBytes = key.getBytes( DigestUpdatable.CHARSET );}
         return keyBytes;
    }

    @Override
    public boolean equals( Object o ) {
         if( o instanceof Option ) {
             Option<?> other = ( Option<?> ) o;   
             return this.key.equals( other.key );
         }
         return false; 
    }

    public void update(  T value , MessageDigest  messageDigest ){ 
        updater.update( getKeyBytes() , value , messageDigest ); 
    }  

    @Override
    public int hashCode() {
         return this.key.hashCode();
    }

    @Override
    public String toString() {
          return "Option{" + "key='" + key + '\'' + '}';
    }
}
