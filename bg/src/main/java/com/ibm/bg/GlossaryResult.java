package com.ibm.bg;

import java.io.Serializable;

/**
 * Contains the message and bytes of a glossary import or export.
 */
public class GlossaryResult implements Serializable {
    private String message;
    private byte[] bytes;

    /**
     * Neither argument is checked; the array is kept as given, not copied.
     */
    public GlossaryResult(String message, byte[] bytes) {
        this.message = message;
        this.bytes = bytes;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the serialized content
     */
    public byte[] getBytes() {
        return bytes;
    }
}
