/*
 * Stand-in factory for data foundation (.dfx) documents: reads the stand-in XML format like FileDocumentFactory.
 */
package com.sap.translation.unx;

import com.sap.translation.core.file.FileDocumentFactory;

public class DataFoundationDocumentFactory extends FileDocumentFactory {
}
