/*
 * Declares an importer that reads translated values from a spreadsheet back into an engine, guided
 * by a separate properties file.
 */
package com.sap.translation.excel;

import com.sap.translation.core.engine.ITMgrEngine;

import java.io.File;
import java.io.IOException;

public interface IExcelImporter {

	/**
	 * Read the excel translations and update the editor
	 * 
	 * @param engine
	 * @param workbook
	 * @param propFile
	 * @throws IOException
	 */
	public void load(ITMgrEngine engine, File workbook, File propFile)
			throws IOException;
}
