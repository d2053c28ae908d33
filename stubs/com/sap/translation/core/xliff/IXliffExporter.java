/*
 * Stand-in for the translation core's XLIFF exporter.
 */
package com.sap.translation.core.xliff;

import com.sap.translation.core.engine.ITMgrEngine;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public interface IXliffExporter {

	void write(ITMgrEngine engine, Locale sourceLocale, Locale targetLocale, File file) throws IOException;
}
