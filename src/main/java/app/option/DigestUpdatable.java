package app.option;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Something that feeds its settings into a digest; option keys are encoded with CHARSET.
 */
public interface DigestUpdatable {

    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}
