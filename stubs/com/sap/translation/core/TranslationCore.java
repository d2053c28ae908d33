/*
 * Stand-in for the translation core's entry point: one shared document factory registry, plus the
 * XML reading, writing and value setting that the stand-in's file and XLIFF formats share.
 */
package com.sap.translation.core;

import com.sap.translation.core.doc.ITMgrDocumentFactory;
import com.sap.translation.core.engine.IEntityInfo;
import com.sap.translation.core.engine.IPropertyInfo;
import com.sap.translation.core.engine.ITMgrEngine;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class TranslationCore {

	private static final IDocumentFactoryRegistry registry = new IDocumentFactoryRegistry() {

		private final Map<String, IDocumentFactoryDescriptor> descriptors = new HashMap<>();

		public void addDescriptor(IDocumentFactoryDescriptor descriptor) {
			descriptors.put(descriptor.getTypeId(), descriptor);
		}

		public ITMgrDocumentFactory createFactory(String typeId) {
			IDocumentFactoryDescriptor descriptor = descriptors.get(typeId);
			if (descriptor == null) {
				throw new IllegalArgumentException("No document factory registered for " + typeId);
			}
			return descriptor.createFactory();
		}
	};

	public static IDocumentFactoryRegistry getDocumentFactoryRegistry() {
		return registry;
	}

	/** A new empty document, or the document read from a file when one is given. */
	public static Document parse(File file) throws IOException {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			return file == null ? builder.newDocument() : builder.parse(file);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		}
	}

	public static void save(Document document, File file) throws IOException {
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
		} catch (TransformerException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Sets one value on the engine's entity and property of the given ids and marks the locale
	 * modified; does nothing when the engine lacks either.
	 */
	public static void setValue(ITMgrEngine engine, String entityId, String propertyId, Locale locale, String value) {
		IEntityInfo info = engine.getEntityInfo(entityId);
		IPropertyInfo property = info == null ? null : info.getPropertyInfo(propertyId);
		if (property != null) {
			property.setValue(info.getEntity(), locale, value);
			engine.setModifiedLocale(locale);
		}
	}
}
