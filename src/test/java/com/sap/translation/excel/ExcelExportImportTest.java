/*
 * Excel jobs through TranslationSDKManager: a round trip of an engine through an .xls sheet and its
 * excel.properties, and the export's check of the target locales.
 */
package com.sap.translation.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sap.translation.core.engine.IEntityInfo;
import com.sap.translation.core.engine.ITMgrEngine;
import com.sap.translation.exception.TranslationException;
import com.sap.translation.sdk.TranslatableEntity;
import com.sap.translation.sdk.TranslationSDKManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test builds a fresh universe file in the temporary folder and reads it through the manager,
 * so no test depends on shared files.
 */
class ExcelExportImportTest {

	@TempDir
	File dir;

	final TranslationSDKManager manager = new TranslationSDKManager();

	/**
	 * Builds the XML by plain concatenation with no escaping, so ids and texts must not contain
	 * quotes, '<' or '&'.
	 */
	static String entity(String id, String text, String... content) {
		return "<entity id=\"" + id + "\" text=\"" + text + "\">" + String.join("", content) + "</entity>";
	}

	/**
	 * Each entity gets three properties with en_US values only: for "Sales" these are Name
	 * "Sales", Description "Sales notes" and Tooltip "Sales tip".
	 */
	static String properties(String text) {
		return "<property id=\"name\" label=\"Name\"><value locale=\"en_US\">" + text + "</value></property>"
				+ "<property id=\"description\" label=\"Description\"><value locale=\"en_US\">" + text + " notes</value></property>"
				+ "<property id=\"tooltip\" label=\"Tooltip\"><value locale=\"en_US\">" + text + " tip</value></property>";
	}

	/** Sales holds a container (Classes, with Customer and Product) and a child with its own properties (Revenue). */
	ITMgrEngine open(String name) throws Exception {
		File file = new File(dir, name);
		// The resulting tree is root > file-1 Sales > (file-2 Classes > file-3 Customer, file-4
		// Product), file-5 Revenue; file-2 has no properties.
		Files.writeString(file.toPath(), entity("root", "sales.unv", entity("file-1", "Sales", properties("Sales"),
				entity("file-2", "Classes", entity("file-3", "Customer", properties("Customer")),
						entity("file-4", "Product", properties("Product"))),
				entity("file-5", "Revenue", properties("Revenue")))));
		return manager.loadArtifact(TranslatableEntity.UNIVERSE, file).getEngine();
	}

	@Test
	void roundTripCarriesEachEntitysTranslations() throws Exception {
		File out = new File(dir, "out");
		out.mkdir();
		File xls = new File(out, "sales.xls");
		IExcelExporter exporter = TranslationSDKManager.createExcelExporter();
		exporter.setSourceLocale(Locale.US);
		// German has no country, so its header reads "de_".
		exporter.setTargetLocale(new Locale[] { Locale.GERMAN, Locale.FRANCE });
		exporter.write(open("sales.unv"), xls);

		// A translator fills the fr_FR cell of every value row from its en_US cell, the de_ cell of
		// the Name rows only, and saves the sheet scrolled down.
		try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(xls))) {
			// Columns as the loop uses them: 0 the property label, 1 the first target (de_), 2 the
			// second target (fr_FR), 3 the en_US source text; row 0 is the header.
			for (Row row : workbook.getSheetAt(0)) {
				// Rows with no column 3, or whose column 3 contains "?", are not value rows and
				// are left unchanged.
				if (row.getRowNum() > 0 && row.getCell(3) != null && !row.getCell(3).getStringCellValue().contains("?")) {
					row.getCell(2).setCellValue("FR " + row.getCell(3).getStringCellValue());
					if (row.getCell(0).getStringCellValue().equals("Name")) {
						row.getCell(1).setCellValue("DE " + row.getCell(3).getStringCellValue());
					}
				}
			}
			// Puts row 5 at the top of the view, so the import is checked to read every row no
			// matter which part of the sheet was showing when it was saved.
			workbook.getSheetAt(0).showInPane(5, 0);
			try (FileOutputStream output = new FileOutputStream(xls)) {
				workbook.write(output);
			}
		}

		// A second engine from a new file starts with en_US values only, so any German or French
		// value it holds after the import can only have come from the sheet.
		ITMgrEngine engine = open("fresh.unv");
		TranslationSDKManager.createExcelImporter().load(engine, xls, new File(out, "excel.properties"));
		// file-2 is left out because Classes has no properties and so no value rows; for file-3
		// the expected values are "DE Customer" and "FR Customer", and then "FR Customer notes"
		// and "FR Customer tip".
		for (String[] expected : new String[][] { { "file-1", "Sales" }, { "file-3", "Customer" },
				{ "file-4", "Product" }, { "file-5", "Revenue" } }) {
			IEntityInfo info = engine.getEntityInfo(expected[0]);
			// Values are matched on locale.toString(), so Locale.GERMAN reads the value stored
			// under "de", which came from the de_ column.
			assertEquals("DE " + expected[1], info.getPropertyInfo("name").getValue(info.getEntity(), Locale.GERMAN));
			assertEquals("FR " + expected[1], info.getPropertyInfo("name").getValue(info.getEntity(), Locale.FRANCE));
			assertEquals("FR " + expected[1] + " notes", info.getPropertyInfo("description").getValue(info.getEntity(), Locale.FRANCE));
			assertEquals("FR " + expected[1] + " tip", info.getPropertyInfo("tooltip").getValue(info.getEntity(), Locale.FRANCE));
		}
	}

	@Test
	void exportWithoutTargetLocalesFails() throws Exception {
		IExcelExporter exporter = TranslationSDKManager.createExcelExporter();
		// An empty array, as opposed to never calling the setter, is enough to make write refuse.
		exporter.setTargetLocale(new Locale[0]);
		ITMgrEngine engine = open("sales.unv");
		TranslationException e = assertThrows(TranslationException.class, () -> exporter.write(engine, new File(dir, "sales.xls")));
		assertEquals("TargetLocales need to be set", e.getMessage());
	}
}
