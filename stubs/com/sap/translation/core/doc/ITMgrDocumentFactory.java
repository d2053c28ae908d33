/*
 * Stand-in for the translation core's document factory: opens a file as a translation document.
 */
package com.sap.translation.core.doc;

import java.io.File;
import java.io.IOException;

public interface ITMgrDocumentFactory {

	ITMgrDocument open(File file) throws IOException;
}
