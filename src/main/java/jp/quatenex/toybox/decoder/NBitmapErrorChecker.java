/*
 * Translates the negative status codes returned by the native decoder into Java exceptions.
 * Callers such as NBitmapFactory.decodeFile can then treat a result as either a usable id or a
 * thrown failure. Zero and positive values pass through silently. Each listed negative code maps
 * to its own exception type, and any other negative value produces a generic Exception that
 * carries the code.
 */
package jp.quatenex.toybox.decoder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidParameterException;

import jp.quatenex.toybox.decoder.exception.CancelDecodingException;
import jp.quatenex.toybox.decoder.exception.HasNotDecoderException;

public class NBitmapErrorChecker {

    // NativeDecoder implemented error codes.
    static final int ERR_DECODE_CANCELED = -111;
    static final int ERR_DECODE_INCOMPLETE = -110;
    static final int ERR_HAS_NOT_DECODER = -109;
    static final int ERR_OUT_OF_MEMORY = -108; 
    static final int ERR_OUT_OF_INDEX = -107;
    static final int ERR_NOT_EXIST = -106;
    static final int ERR_INVALID_FILE_FORMAT = -105;
    static final int ERR_FILE_READ_FAIL = -104;
    static final int ERR_FILE_OPEN_FAIL = -103;
    static final int ERR_FILE_CLOSE_FAIL = -102;
    static final int ERR_FILE_NOT_FOUND = -101;
    static final int ERR_INVALID_PARAM = -112;
    
    /**
     * Declares throws Exception because the mapped types mix checked exceptions, runtime
     * exceptions and an Error. ERR_OUT_OF_MEMORY becomes OutOfMemoryError, which a catch
     * (Exception) block will not intercept.
     */
    public static void throwIfError(final int errorCode) throws Exception {
        if (0 <= errorCode) {
            return;
        }
        switch (errorCode) {
            case ERR_DECODE_CANCELED:
                throw new CancelDecodingException();
            case ERR_FILE_NOT_FOUND:
                throw new FileNotFoundException();
            case ERR_FILE_CLOSE_FAIL:
                throw new IOException("File close fail.");
            case ERR_FILE_OPEN_FAIL:
                throw new IOException("File open fail.");
            case ERR_FILE_READ_FAIL:
                throw new IOException("File read fail.");
            case ERR_INVALID_FILE_FORMAT:
                throw new IOException("File invalid file format.");
            case ERR_DECODE_INCOMPLETE:
                throw new Exception("Decode incomplete.");
            case ERR_HAS_NOT_DECODER:
                throw new HasNotDecoderException();
            case ERR_NOT_EXIST:
                throw new Exception("Not exist somting.");
            case ERR_OUT_OF_INDEX:
                throw new IndexOutOfBoundsException();
            case ERR_OUT_OF_MEMORY:
                throw new OutOfMemoryError();
            case ERR_INVALID_PARAM:
                throw new InvalidParameterException();
            // For example, -113 or -100 has no case and yields "Undefined error. Error code :
            // -113" or "... : -100".
            default:
                throw new Exception("Undefined error. Error code : " + errorCode);
        }
    }
}
