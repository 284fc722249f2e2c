/*
 * Holds the message and zipped bytes of an interchange export, typed apart from other results.
 */
package com.ibm.bg.interchange.client;

import com.ibm.bg.GlossaryResult;

public class GlossaryInterchangeExportResult extends GlossaryResult {
    public GlossaryInterchangeExportResult(String message, byte[] bytes) {
        super(message, bytes);
    }
}
