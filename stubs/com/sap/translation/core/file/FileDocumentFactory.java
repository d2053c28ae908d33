/*
 * Stand-in document factory of the translation core: opens a file of the stand-in XML format
 * (see README) as a document, and copies a tmgr file's values onto an engine or a universe file.
 */
package com.sap.translation.core.file;

import com.sap.translation.core.TranslationCore;
import com.sap.translation.core.doc.ITMgrDocument;
import com.sap.translation.core.doc.ITMgrDocumentFactory;
import com.sap.translation.core.engine.ITMgrEngine;
import com.sap.translation.core.engine.internal.TMgrEngine;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FileDocumentFactory implements ITMgrDocumentFactory {

	public ITMgrDocument open(File file) throws IOException {
		ITMgrEngine engine = new TMgrEngine(TranslationCore.parse(file));
		return () -> engine;
	}

	/**
	 * Sets every value of the tmgr document on the engine's entity and property of the same ids,
	 * skipping ids the engine lacks.
	 */
	public static void importFromTMgr(File tmgr, ITMgrEngine engine) throws IOException {
		NodeList values = TranslationCore.parse(tmgr).getElementsByTagName("value");
		for (int i = 0; i < values.getLength(); i++) {
			Element value = (Element) values.item(i);
			Element property = (Element) value.getParentNode();
			String entityId = ((Element) property.getParentNode()).getAttribute("id");
			Locale locale = Locale.forLanguageTag(value.getAttribute("locale").replace('_', '-'));
			TranslationCore.setValue(engine, entityId, property.getAttribute("id"), locale, value.getTextContent());
		}
	}

	/** The same import into a universe file, which is written back. */
	public static void importFromTMgr(File tmgr, File universe) throws IOException {
		Document document = TranslationCore.parse(universe);
		importFromTMgr(tmgr, new TMgrEngine(document));
		TranslationCore.save(document, universe);
	}
}
