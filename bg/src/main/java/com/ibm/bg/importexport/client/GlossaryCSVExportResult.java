/*
 * Holds the message and bytes of a CSV export, typed apart from other results.
 */
package com.ibm.bg.importexport.client;

import com.ibm.bg.GlossaryResult;

public class GlossaryCSVExportResult extends GlossaryResult {
    public GlossaryCSVExportResult(String message, byte[] bytes) {
        super(message, bytes);
    }
}
