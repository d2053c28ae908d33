/*
 * Stand-in factory for business layer (.blx) documents: reads the stand-in XML format like FileDocumentFactory.
 */
package com.sap.translation.unx;

import com.sap.translation.core.file.FileDocumentFactory;

public class BusinessLayerDocumentFactory extends FileDocumentFactory {
}
