/*
 * Holds the message and bytes of an XML import, typed apart from other results.
 */
package com.ibm.bg.importexport.xml.client;

import com.ibm.bg.GlossaryResult;

public class GlossaryXMLImportResult extends GlossaryResult {
    public GlossaryXMLImportResult(String message, byte[] bytes) {
        super(message, bytes);
    }
}
