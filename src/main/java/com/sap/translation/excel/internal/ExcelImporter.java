/*
 * Reads a workbook written by the exporter and pushes its translated cells back into the engine.
 * load goes through the properties file line by line, turns each key into a sheet row and passes
 * that row to SetProperties. SetProperties reads entity and property ids from the id cells, then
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
    private void SetProperties(HSSFRow row, ITMgrEngine engine,HSSFSheet sheet)
    {
        String entityId=null;
        HSSFRow tempRow = row;
        int column = 1;

        String PropertyId = null;
        Object entity;
        IPropertyInfo pinfo;
        IEntityInfo info = null;

        if (row != null && row.getCell(1) != null)
        {
            PropertyId = row.getCell(1).getStringCellValue();
        }
        // Nothing is imported unless column 1 of the starting row holds an id such as
        // file-1?title; its entity part selects the entity.
        if (PropertyId != null && !PropertyId.isEmpty())
        {
         
            entityId = getEntityId(PropertyId);
            info = engine.getEntityInfo(entityId);
            entity = info.getEntity();
            do
            {
                // Each pass advances one row. On a value row getEntityId returns null, so its
                // values go to the current PropertyId. A row naming a file- or root entity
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
                        PropertyId = entityRow.getCell(1).getStringCellValue();
                        tempRow = entityRow;
                        column = 1;
                    }

                    // Locales come from the sheet's first row, which must hold language_country text
                    // from column 1 onward; with de_DE, column 1 of the value row is set for
                    // Locale("de", "DE"), and that locale is marked as modified.
                    HSSFRow headerRow = sheet.getRow(sheet.getFirstRowNum());
                    for (int i = 0; i < headerRow.getPhysicalNumberOfCells(); i++)
                    {
                        pinfo = info.getPropertyInfo(getPropertyId(PropertyId));
                        String s = headerRow.getCell(i + 1).getStringCellValue();
                        String[] s1 = s.split("_", -1);
                        Locale l;
                        l = new Locale(s1[0], s1[1]);
                        pinfo.setValue(entity, new Locale(s1[0], s1[1]), row.getCell(i + 1).getStringCellValue());
                        engine.setModifiedLocale(l);

                    }
                    
                }
                // After each value row, the property id moves one column on along the block's id
                // row, so the n-th value row of a block maps to its n-th id.
                if (tempRow.getCell(++column) != null)
                {
                    PropertyId = tempRow.getCell(column).getStringCellValue();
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
		HSSFWorkbook w = new HSSFWorkbook(excel);
		HSSFSheet sheet = w.getSheet("TranslationManager sheet");
		InputStreamReader f = new InputStreamReader(prop);
		BufferedReader b = new BufferedReader(f);
		int rowno;
		String line1, line;
		HSSFRow row, tempRow;
		String temp;

		// the first line is the comment written by Properties.store
		line = b.readLine();
		// Each remaining line must read rowNumber=layout, because parseInt reads everything before
		// the first '='; only the row number is used.
		while ((line = b.readLine()) != null) {
			line1 = line;
			int index = line.indexOf("=");
			rowno = Integer.parseInt(line.substring(0, index));
			temp = line.substring(index + 1, line.length());
			row = sheet.getRow(rowno);
			tempRow = sheet.getRow(sheet.getFirstRowNum());
			SetProperties(row,engine,sheet);
		}
		excel.close();
		b.close();

	}
	
}
