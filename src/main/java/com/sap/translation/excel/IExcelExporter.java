/*
 * Declares an exporter that takes one source locale and an array of target locales, then writes an
 * engine's localized entity properties into a spreadsheet file.
 */
package com.sap.translation.excel;

import com.sap.translation.core.engine.ITMgrEngine;
import com.sap.translation.exception.TranslationException;

import java.io.File;
import java.util.Locale;

public interface IExcelExporter {

	public void setTargetLocale(Locale targetLocale[]);

	public void setSourceLocale(Locale sourceLocale);

	/**
	 * Write into excel the particular target language for each entity based on
	 * properties
	 * 
	 * @param engine
	 * @param file
	 * @throws TranslationException
	 */
	public void write(ITMgrEngine engine, File file)
			throws TranslationException;
}
