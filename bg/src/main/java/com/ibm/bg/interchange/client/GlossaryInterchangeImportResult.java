/*
 * Holds the message and bytes of an interchange import, typed apart from other results.
 */
package com.ibm.bg.interchange.client;

import com.ibm.bg.GlossaryResult;

public class GlossaryInterchangeImportResult extends GlossaryResult {
    public GlossaryInterchangeImportResult(String message, byte[] bytes) {
        super(message, bytes);
    }
}
