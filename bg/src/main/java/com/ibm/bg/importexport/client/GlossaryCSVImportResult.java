/*
 * Holds the message and bytes of a CSV import, typed apart from other results.
 */
package com.ibm.bg.importexport.client;

import com.ibm.bg.GlossaryResult;

public class GlossaryCSVImportResult extends GlossaryResult {
    public GlossaryCSVImportResult(String message, byte[] bytes) {
        super(message, bytes);
    }
}
