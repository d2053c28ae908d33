/*
 * Exports an engine's entity tree to a one-sheet HSSF workbook and writes a companion
 * excel.properties file that maps sheet row numbers to layout strings. write drives the whole
 * export: printStructure opens the properties stream and registers locales with the engine,
 * printTmgrStructure writes the header and entity rows, and printPropertyValues writes the
 * property rows and records each layout. The current row, cell, row counter and layout string are
 * instance fields shared by these methods, so they have to run in that order on the same instance.
 */
package com.sap.translation.excel.internal;

import com.sap.translation.core.engine.IEntityInfo;
import com.sap.translation.core.engine.IPropertyInfo;
import com.sap.translation.core.engine.ITMgrEngine;
import com.sap.translation.core.engine.internal.EntityInfo;
import com.sap.translation.excel.IExcelExporter;
import com.sap.translation.exception.TranslationException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class ExcelExporter implements IExcelExporter {

	ITMgrEngine engine;
	Row row;
	Cell cell;

	HSSFSheet sheet = null;

	/**
	 * Index of the next sheet row to create; every method takes rows with rownum++, so blocks
	 * follow one another in order.
	 */
	int rownum = 0;
	int cellnum = 0;

	HSSFWorkbook workbook = null;
	FileOutputStream output;
	/**
	 * info builds the layout string of the entity being written, such as IEntityInfo-0|Label-2,
	 * which is then stored in props under a row key.
	 */
	String key, value, info;

	IEntityInfo children[];
	Locale targetLocale[];
	Locale sourceLocale;
	

	public void setSourceLocale(Locale sourceLocale) {
		this.sourceLocale = sourceLocale;
	}

	
	public void setTargetLocale(Locale targetLocale[]) {
		this.targetLocale = targetLocale;
	}

	/**
	 * The source locale defaults to Locale.US, while target locales stay unset and must be
	 * supplied through setTargetLocale before write.
	 */
	public ExcelExporter() {
		workbook = new HSSFWorkbook();
		sheet = workbook.createSheet("TranslationManager sheet");
		targetLocale = null;
		sourceLocale = Locale.US;
		props = new SortedProperties();
	}

	/*
	 * 
	 * Method: printStructure 
	 * 1. engine -- the translation engine
	 *    file -- the excel which is to be exported 
	 * 2. Function -- Opens excel.properties next to the exported file, adds the
	 *                target locales and the source locale to the engine and
	 *                writes the entity structure into the sheet
	 * 
	 * Method: printTmgrStructure
	 * 1. engine -- the translation engine
	 * 2. Function -- Writes a header row with the locales, then the first entity and,
	 *                if it has a parent, each of its children.
	 *                For each entity print the localizedProperties along with the entityId of that entity 
	 * 3. Format :--  <EntityName> <entityID>?<propertyId> ...
	 *                <Label>      <value_locale_1> ... <value_locale_n>
	 * 
	 * Method: printPropertyValues
	 * 1. In case the entity has no localizedProperties, its child entities are written
	 *    with their localizedProperties instead; otherwise the properties of the entity
	 *    itself are written with their value for each locale. The row layout of each
	 *    entity is recorded in the properties file.
	 * 
	*/ 
	public void printStructure(ITMgrEngine engine, File file)
			throws TranslationException {

		if (targetLocale.length == 0) {
			throw new TranslationException("TargetLocales need to be set");
		}
		// The properties file goes beside the exported workbook, in its parent directory.
		try {
			output = new FileOutputStream(file.getAbsoluteFile()
					.getParentFile().getAbsolutePath() + File.separator + "excel.properties");
		} catch (FileNotFoundException e) {
			throw new TranslationException(e.getMessage(), e);
		}
		for (int i = 0; i < targetLocale.length; i++) {
			engine.addAvailableLocale(targetLocale[i]);
		}
		// sourceLocale is added by default
		engine.addAvailableLocale(sourceLocale);
		printTmgrStructure(engine);
	}

	public void printTmgrStructure(ITMgrEngine engine) {

		// Columns hold the targets followed by the source; for targets de_DE and fr_FR with source
		// en_US, header cells 1, 2 and 3 read de_DE, fr_FR and en_US, and every value row uses
		// those same columns.
		Locale[] locales = new Locale[targetLocale.length + 1];
		int i;

		for (i = 0; i < targetLocale.length; i++) {
			locales[i] = targetLocale[i];
		}

		locales[i] = sourceLocale;

		children = engine.getRootInfo().getChildren();

		// When the root has no children, the root itself is written as the only entity, from slot
		// 0 of a new array.
		if (children == null || children.length == 0) {
			children = new EntityInfo[100];
			children[0] = engine.getRootInfo();
		}

		row = sheet.createRow(rownum++);

		for (int k = 0; k < locales.length; k++) {
			cell = row.createCell(++cellnum);
			cell.setCellValue(locales[k].getLanguage() + "_"
					+ locales[k].getCountry());
		}

		// The first entity row holds the entity's text in column 0 and its entity id in column 1;
		// its row number becomes the key for the layout entry.
		row = sheet.createRow(rownum++);
		cell = row.createCell(0);
		cell.setCellValue(children[0].getText());
		cell = row.createCell(1);
		cell.setCellValue(children[0].getEntityId());

		info = "IEntityInfo-0";
		key = Integer.toString(row.getRowNum());

		// An entity that has a parent is written first, then each of its children as its own block
		// followed by a separator row; an entity without a parent is written alone.
		if (children[0].getParent() != null) {
			printPropertyValues(engine, children[0].getEntity(), locales, key);

			children = children[0].getChildren();
			for (int k = 0; k < children.length; k++) {
				row = sheet.createRow(rownum++);
				cell = row.createCell(0);
				cell.setCellValue(children[k].getText());
				cell = row.createCell(1);
				cell.setCellValue(children[k].getEntityId());
				key = Integer.toString(row.getRowNum());

				info = "IEntityInfo-" + (k + 1);
				printPropertyValues(engine, children[k].getEntity(),
						locales, key);

				// This row has only column 0, as a blank separator; the importer ends a block at a
				// row whose column 0 is empty.
				row = sheet.createRow(rownum++);
				cell = row.createCell(0);

			}
		} else {
			printPropertyValues(engine, children[0].getEntity(), locales, key);
		}
	}

	
	/**
	 * Writes the property rows of one entity below the current row and records their layout in
	 * props. Each id cell holds entityId?propertyId, and each property row holds the label in the
	 * US locale in column 0 and its value for each locale in columns 1 onward.
	 */
	public void printPropertyValues(ITMgrEngine engine, Object entity,
			Locale[] locales, String key) {
		// An entity without localized properties acts as a container: each of its children gets an
		// id row followed by one row per property, and info gains Child-n and then one Label-m per
		// child, e.g. IEntityInfo-0|Child-2|Label-3|Label-1.
		if (engine.getLocalizedProperties(entity).length == 0) {
			Object[] childen = engine.getChilden(entity);

			// The key is the row just below the current one, where the first child's id row is
			// created.
			String childKey = Integer.toString(row.getRowNum() + 1);
			info = info + "|" + "Child-" + childen.length;

			if (childen.length > 0) {
				for (int i = 0; i < childen.length; i++) {
					row = sheet.createRow(rownum++);
					cell = row.createCell(0);
					cell.setCellValue(engine.getEntityInfo(childen[i])
							.getText());

					IPropertyInfo[] localizedProperties = engine
							.getLocalizedProperties(childen[i]);

					
					for (int p = 0; p < localizedProperties.length; p++) {
						cell = row.createCell(p + 1);
						cell.setCellValue(engine.getEntityId(childen[i]) + "?" + localizedProperties[p].getId());
					}

					info = info + "|" + "Label-"
							+ localizedProperties.length;
					for (int p = 0; p < localizedProperties.length; p++) {
						row = sheet.createRow(rownum++);
						cell = row.createCell(0);
						cell.setCellValue(localizedProperties[p].getLabel(Locale.US));
						
						int col =0;
						for (int l = 0; l < locales.length; l++) {
							cell = row.createCell(++col);
							cell.setCellValue(localizedProperties[p]
									.getValue(childen[i], locales[l]));
						}

					}
				}
			}
			props.put(childKey, info);
		} else {
			// Otherwise the id cells go onto the current entity row from column 1, overwriting the
			// entity id in column 1 when there is at least one property.
			IPropertyInfo[] localizedProperties = engine
					.getLocalizedProperties(entity);
			for (int i = 0; i < localizedProperties.length; i++) {
				cell = row.createCell(i + 1);
				cell.setCellValue(engine.getEntityId(entity) + "?" + localizedProperties[i].getId());
			}

			info = info + "|" + "Label-" + localizedProperties.length;
			for (int i = 0; i < localizedProperties.length; i++) {
				row = sheet.createRow(rownum++);
				cell = row.createCell(0);
				cell.setCellValue(localizedProperties[i].getLabel(Locale.US));
				int col = 0;
				for (int l = 0; l < locales.length; l++) {
					cell = row.createCell(++col);
					cell.setCellValue(localizedProperties[i].getValue(
							entity, locales[l]));
				}

			}
			// A blank separator row closes the block, then the layout is stored under the caller's
			// key, the row of the entity.
			row = sheet.createRow(rownum++);
			cell = row.createCell(0);
			props.put(key, info);
		}
	}

	/**
	 * printStructure has to run first, because it fills the sheet and opens the properties stream
	 * that is stored here; both streams are closed even when writing fails, and an IOException is
	 * rethrown with its message only.
	 */
	@Override
	public void write(ITMgrEngine engine, File file)
			throws TranslationException {

		printStructure(engine, file);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			try {
				workbook.write(out);
				props.store(output, null);
			} finally {
				out.close();
				output.close();
			}
		} catch (IOException e) {
			throw new TranslationException(e.getLocalizedMessage());
		}

	}

	/**
	 * Properties whose keys are listed in sorted order.
	 */
	@SuppressWarnings("serial")
	class SortedProperties extends Properties {
		/**
		 * Returns the keys in sorted order.
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public Enumeration keys() {
			// Keys are cast to String and sorted as text, so row keys sort as 1, 10, 2 rather than
			// by number, and a non-String key makes the cast throw.
			Enumeration keysEnum = super.keys();
			Vector keyList = new Vector();
			while (keysEnum.hasMoreElements()) {
				keyList.add((String) keysEnum.nextElement());
			}
			Collections.sort(keyList);
			return keyList.elements();
		}
	}

	SortedProperties props;

}
