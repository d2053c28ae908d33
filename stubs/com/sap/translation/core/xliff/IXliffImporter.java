/*
 * Stand-in for the translation core's XLIFF importer.
 */
package com.sap.translation.core.xliff;

import com.sap.translation.core.engine.ITMgrEngine;

import java.io.File;
import java.io.IOException;

public interface IXliffImporter {

	void load(ITMgrEngine engine, File file) throws IOException;
}
