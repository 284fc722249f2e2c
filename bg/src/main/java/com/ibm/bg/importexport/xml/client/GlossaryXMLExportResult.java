/*
 * Holds the message and bytes of an XML export, typed apart from other results.
 */
package com.ibm.bg.importexport.xml.client;

import com.ibm.bg.GlossaryResult;

public class GlossaryXMLExportResult extends GlossaryResult {
    public GlossaryXMLExportResult(String message, byte[] bytes) {
        super(message, bytes);
    }
}
