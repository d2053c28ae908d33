/*
 * Reads a workbook written by the exporter and pushes its translated cells back into the engine.
 * load goes through the properties file line by line, turns each key into a sheet row and passes
 * that row to setProperties. setProperties reads entity and property ids from the id cells, then
 * writes each value row below them into the engine, one locale per header column.
 */
package com.sap.translation.excel.internal;

import com.sap.translation.core.engine.IEntityInfo;
import com.sap.translation.core.engine.IPropertyInfo;
import com.sap.translation.core.engine.ITMgrEngine;
import com.sap.translation.excel.IExcelImporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelImporter implements IExcelImporter
{

    // Reads the rows below the given entity row and sets the translated values per locale
    private void setProperties(HSSFRow row, ITMgrEngine engine,HSSFSheet sheet)
    {
        String entityId=null;
        HSSFRow idRow = row;
        int column = 1;

        String propertyId = null;
        Object entity;
        IPropertyInfo pinfo;
        IEntityInfo info = null;

        if (row != null && row.getCell(1) != null)
        {
            propertyId = row.getCell(1).getStringCellValue();
        }
        // Nothing is imported unless column 1 of the starting row holds an id such as
        // file-1?title; its entity part selects the entity.
        if (propertyId != null && !propertyId.isEmpty())
        {
         
            entityId = getEntityId(propertyId);
            info = engine.getEntityInfo(entityId);
            entity = info.getEntity();
            do
            {
                // Each pass advances one row. On a value row getEntityId returns null, so its
                // values go to the current propertyId. A row naming a file- or root entity
                // switches info and entity, steps to the next row for the values and takes its own
                // id cells for the property ids that follow.
                row = sheet.getRow(row.getRowNum() + 1);
                if (row != null && row.getCell(1) != null && row.getCell(1).getStringCellValue() != null)
                {

                    entityId=getEntityId(row.getCell(1).getStringCellValue());
                    HSSFRow entityRow = row;
                    if (entityId != null && !entityId.isEmpty())
                    {
                        info = engine.getEntityInfo(entityId);
                        entity = info.getEntity();
                        row = sheet.getRow(row.getRowNum() + 1);
                        propertyId = entityRow.getCell(1).getStringCellValue();
                        idRow = entityRow;
                        column = 1;
                    }

                    // Locales come from the sheet's first row, which must hold language_country text
                    // from column 1 onward; with de_DE, column 1 of the value row is set for
                    // Locale("de", "DE"), and that locale is marked as modified.
                    HSSFRow headerRow = sheet.getRow(sheet.getFirstRowNum());
                    for (int i = 0; i < headerRow.getPhysicalNumberOfCells(); i++)
                    {
                        pinfo = info.getPropertyInfo(getPropertyId(propertyId));
                        String localeName = headerRow.getCell(i + 1).getStringCellValue();
                        String[] localeParts = localeName.split("_", -1);
                        Locale locale = new Locale(localeParts[0], localeParts[1]);
                        pinfo.setValue(entity, locale, row.getCell(i + 1).getStringCellValue());
                        engine.setModifiedLocale(locale);

                    }
                    
                }
                // After each value row, the property id moves one column on along the block's id
                // row, so the n-th value row of a block maps to its n-th id.
                if (idRow.getCell(++column) != null)
                {
                    propertyId = idRow.getCell(column).getStringCellValue();
                }

                // A missing row, or an empty column 0 as in the exporter's separator rows, ends
                // the block.
                if (row == null || row.getCell(0).getStringCellValue().isEmpty())
                {
                    break;
                }
            }
            while (true);
        }

    }

    /**
     * Returns the text before the last '?' only when it contains file- or root; file-3?desc gives
     * file-3, while text without '?' gives null.
     */
    private String getEntityId(String s)
    {
        int pos = s.lastIndexOf('?');
        String entityId = null;
        if (pos >= 0)
        {
            entityId = s.substring(0, pos);
            // only ids of files or of the root are entity ids
            if (entityId.contains("file-")|| entityId.contains("root"))
            {
                return entityId;
            }
            return null;
        }
        return entityId;
    }

    /**
     * Returns the text after the last '?'; when there is none, lastIndexOf gives -1 and the whole
     * string is returned.
     */
    private String getPropertyId(String s)
    {
        int pos = s.lastIndexOf('?');
        return s.substring(pos + 1);
    }

    public void load(ITMgrEngine engine, File workbook, File propFile) throws IOException {

		FileInputStream excel = new FileInputStream(workbook);
		FileInputStream prop = new FileInputStream(propFile);
		HSSFWorkbook book = new HSSFWorkbook(excel);
		HSSFSheet sheet = book.getSheet("TranslationManager sheet");
		BufferedReader reader = new BufferedReader(new InputStreamReader(prop));
		int rowno;
		String line;
		HSSFRow row;

		// the first line is the comment written by Properties.store
		line = reader.readLine();
		// Each remaining line must read rowNumber=layout, because parseInt reads everything before
		// the first '='; only the row number is used.
		while ((line = reader.readLine()) != null) {
			int index = line.indexOf("=");
			rowno = Integer.parseInt(line.substring(0, index));
			row = sheet.getRow(rowno);
			setProperties(row,engine,sheet);
		}
		excel.close();
		reader.close();

	}
	
}
