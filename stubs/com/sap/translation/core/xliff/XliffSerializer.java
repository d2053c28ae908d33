/*
 * Stand-in XLIFF 1.2 serializer of the translation core. The exporter writes one <file> whose
 * languages are language tags, with a <trans-unit id="entityId?propertyId"> for each property that
 * has a source value, holding <source> and, where there is one, <target>. The importer sets each
 * unit's target for the file's target language, skipping ids the engine lacks.
 */
package com.sap.translation.core.xliff;

import com.sap.translation.core.TranslationCore;
import com.sap.translation.core.engine.IEntityInfo;
import com.sap.translation.core.engine.IPropertyInfo;
import com.sap.translation.core.engine.ITMgrEngine;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XliffSerializer {

	private static final String NAMESPACE = "urn:oasis:names:tc:xliff:document:1.2";

	public static IXliffExporter createXliffExporter() {
		return XliffSerializer::write;
	}

	public static IXliffImporter createXliffImporter() {
		return XliffSerializer::load;
	}

	private static void write(ITMgrEngine engine, Locale sourceLocale, Locale targetLocale, File file) throws IOException {
		Document document = TranslationCore.parse(null);
		Element xliff = document.createElementNS(NAMESPACE, "xliff");
		xliff.setAttribute("version", "1.2");
		document.appendChild(xliff);
		Element fileElement = append(xliff, "file");
		fileElement.setAttribute("original", engine.getRootInfo().getText());
		fileElement.setAttribute("datatype", "plaintext");
		fileElement.setAttribute("source-language", sourceLocale.toLanguageTag());
		fileElement.setAttribute("target-language", targetLocale.toLanguageTag());
		writeUnits(engine, engine.getRootInfo(), append(fileElement, "body"), sourceLocale, targetLocale);
		TranslationCore.save(document, file);
	}

	private static void writeUnits(ITMgrEngine engine, IEntityInfo info, Element body, Locale sourceLocale, Locale targetLocale) {
		for (IPropertyInfo property : engine.getLocalizedProperties(info.getEntity())) {
			String source = property.getValue(info.getEntity(), sourceLocale);
			if (source != null) {
				Element unit = append(body, "trans-unit");
				unit.setAttribute("id", info.getEntityId() + "?" + property.getId());
				append(unit, "source").setTextContent(source);
				String target = property.getValue(info.getEntity(), targetLocale);
				if (target != null) {
					append(unit, "target").setTextContent(target);
				}
			}
		}
		for (IEntityInfo child : info.getChildren()) {
			writeUnits(engine, child, body, sourceLocale, targetLocale);
		}
	}

	private static Element append(Element parent, String name) {
		Element child = parent.getOwnerDocument().createElementNS(NAMESPACE, name);
		parent.appendChild(child);
		return child;
	}

	private static void load(ITMgrEngine engine, File file) throws IOException {
		Document document = TranslationCore.parse(file);
		Element fileElement = (Element) document.getElementsByTagName("file").item(0);
		Locale targetLocale = Locale.forLanguageTag(fileElement.getAttribute("target-language"));
		NodeList units = document.getElementsByTagName("trans-unit");
		for (int i = 0; i < units.getLength(); i++) {
			Element unit = (Element) units.item(i);
			NodeList targets = unit.getElementsByTagName("target");
			if (targets.getLength() > 0) {
				String id = unit.getAttribute("id");
				int pos = id.lastIndexOf('?');
				TranslationCore.setValue(engine, id.substring(0, pos), id.substring(pos + 1), targetLocale,
						targets.item(0).getTextContent());
			}
		}
	}
}
