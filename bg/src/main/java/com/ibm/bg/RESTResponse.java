package com.ibm.bg;

import java.io.Serializable;

/**
 * Contains the status code and bytes returned from an REST API call.
 */
public class RESTResponse implements Serializable {
    /**
     * Fixed so serialized responses stay compatible across client and server builds; change it
     * only when the field layout changes incompatibly.
     */
    private static final long serialVersionUID = 4538058935916724332L;
    
    private byte[] bytes;
    private int statusCode;
    
    /**
     * Construct a RESTResponse object.
     * 
     * @param bytes  the response bytes
     * @param statusCode  the response status code
     */
    public RESTResponse(byte[] bytes, int statusCode) {
        // Keeps the caller's array as given, so later changes to that array show through getBytes.
        this.bytes = bytes;
        this.statusCode = statusCode;
    }
    
    /**
     * @return the response bytes
     */
    public byte[] getBytes() {
        // Returns the stored array itself, not a copy.
        return bytes;
    }
    
    /**
     * @return the status code
     */
    public int getStatusCode() {
        return statusCode;
    }
    
}
