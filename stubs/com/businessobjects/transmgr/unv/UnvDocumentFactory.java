/*
 * Stand-in factory for universe (.unv) documents: reads the stand-in XML format like FileDocumentFactory.
 */
package com.businessobjects.transmgr.unv;

import com.sap.translation.core.file.FileDocumentFactory;

public class UnvDocumentFactory extends FileDocumentFactory {
}
