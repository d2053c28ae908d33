/*
 * Wraps a platform session's TranslationService and the local translation document factories
 * behind one entry point. Building an instance with an IEnterpriseSession fetches that session's
 * service into the instance, so extraction and saving need an instance built with a session.
 * loadArtifact picks a document factory by entity kind, registers it with TranslationCore's
 * registry and opens the file. The load methods push a tmgr file's translations
 * into a universe or an engine. Static helpers hand out XLIFF and Excel importers and exporters.
 */
package com.sap.translation.sdk;

import com.businessobjects.sdk.oca2.translation.internal.TranslationService;
import com.businessobjects.sdk.oca2.translation.internal.TranslationServiceException;
import com.businessobjects.transmgr.unv.UnvDocumentFactory;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.translation.core.DocumentFactoryDescriptor;
import com.sap.translation.core.IDocumentFactoryRegistry;
import com.sap.translation.core.TranslationCore;
import com.sap.translation.core.doc.ITMgrDocument;
import com.sap.translation.core.doc.ITMgrDocumentFactory;
import com.sap.translation.core.engine.ITMgrEngine;
import com.sap.translation.core.file.FileDocumentFactory;
import com.sap.translation.core.xliff.IXliffExporter;
import com.sap.translation.core.xliff.IXliffImporter;
import com.sap.translation.core.xliff.XliffSerializer;
import com.sap.translation.excel.IExcelExporter;
import com.sap.translation.excel.IExcelImporter;
import com.sap.translation.excel.internal.ExcelExporter;
import com.sap.translation.excel.internal.ExcelImporter;
import com.sap.translation.exception.TranslationException;
import com.sap.translation.unx.BusinessLayerDocumentFactory;
import com.sap.translation.unx.DataFoundationDocumentFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class TranslationSDKManager {

	/**
	 * The service of this instance's session; it stays null for an instance built without one.
	 */
	TranslationService service = null;

	/**
	 * Leaves the service null; the artifact, load and factory methods never touch it.
	 */
	public TranslationSDKManager() {
	}
	
	public TranslationSDKManager(IEnterpriseSession boEntSession) throws TranslationException {
		try {
			// Looks the service up by name; an SDKException is rethrown as TranslationException
			// with the original as cause.
			service = (TranslationService) boEntSession.getService("TranslationService");
		} catch (SDKException se){
			throw new TranslationException(se);
		}
	}
	
	/**
	 * Extraction.
	 * Retrieves the I18n related information from a Business Object document.
	 */
	public InputStream extractTranslations(String iId) throws TranslationException {
		// Fails fast when this instance was built without a session.
		if(service == null) throw new TranslationException("service is null");
		try {
			// Service errors are rewrapped so callers only handle TranslationException.
			return service.extractTranslations(iId);
		} catch (TranslationServiceException tse) {
			throw new TranslationException(tse);
		}
	}	
	
	/**
	 * Merge.
	 * Modify InfoObject translatable labels
	 */
	public InputStream saveTranslations(String iId, ByteArrayOutputStream iXmlStringOutputStream, boolean publish) throws TranslationException {
		if(service == null) throw new TranslationException("service is null");
		try {
			// publish is passed straight to the service, and the stream it returns is handed back
			// unchanged.
			return service.saveTranslations(iId, iXmlStringOutputStream, publish);
		} catch (TranslationServiceException tse) {
			throw new TranslationException(tse);
		}
	}
	
	public ITMgrDocument loadArtifact(TranslatableEntity entity, File artifactFile) throws TranslationException {
		ITMgrDocument translationDoc = null;
		ITMgrDocumentFactory factory = null;
		try {
			// The cases differ only in type name, file extension and factory class; each registers
			// a descriptor, creates a factory from the descriptor's type id, then opens the file
			// with it.
			switch (entity) {
			case UNIVERSE: {
				IDocumentFactoryRegistry registry = TranslationCore.getDocumentFactoryRegistry();
				// The anonymous descriptor ties the "universe" type and ".unv" extension to
				// UnvDocumentFactory, which the registry reaches through createFactory.
				IDocumentFactoryRegistry.IDocumentFactoryDescriptor descriptor = new DocumentFactoryDescriptor("universe", ".unv") {
					@Override
					public ITMgrDocumentFactory createFactory() {
						return new UnvDocumentFactory();
					}
				};
				String typeId = descriptor.getTypeId();
				// The descriptor is added to the shared registry on every call, before the factory
				// is created from its type id.
				registry.addDescriptor(descriptor);
				factory = registry.createFactory(typeId);
				translationDoc = factory.open(artifactFile);
				break;
			}
			case DATAFOUNDATION: {
				IDocumentFactoryRegistry registry = TranslationCore.getDocumentFactoryRegistry();
				IDocumentFactoryRegistry.IDocumentFactoryDescriptor descriptor = new DocumentFactoryDescriptor("datafoundation", ".dfx") {
					@Override
					public ITMgrDocumentFactory createFactory() {
						return new DataFoundationDocumentFactory();
					}
				};
				String typeId = descriptor.getTypeId();
				registry.addDescriptor(descriptor);
				factory = registry.createFactory(typeId);
				translationDoc = factory.open(artifactFile);
				break;
			}
			case BUSINESSLAYER: {
				IDocumentFactoryRegistry registry = TranslationCore.getDocumentFactoryRegistry();
				IDocumentFactoryRegistry.IDocumentFactoryDescriptor descriptor = new DocumentFactoryDescriptor("businesslayer", ".blx") {
					@Override
					public ITMgrDocumentFactory createFactory() {
						return new BusinessLayerDocumentFactory();
					}
				};
				String typeId = descriptor.getTypeId();
				registry.addDescriptor(descriptor);
				factory = registry.createFactory(typeId);
				translationDoc = factory.open(artifactFile);
				break;
			}
			case TRANSMGR: {
				IDocumentFactoryRegistry registry = TranslationCore.getDocumentFactoryRegistry();
				// TRANSMGR opens ".tmgr" files with the general FileDocumentFactory rather than a
				// format-specific factory.
				IDocumentFactoryRegistry.IDocumentFactoryDescriptor descriptor = new DocumentFactoryDescriptor("transMgr", ".tmgr") {
					@Override
					public ITMgrDocumentFactory createFactory() {
						return new FileDocumentFactory();
					}
				};
				String typeId = descriptor.getTypeId();
				registry.addDescriptor(descriptor);
				factory = registry.createFactory(typeId);
				translationDoc = factory.open(artifactFile);
				break;
			}
			default:
				// This exception is caught just below and wrapped in a second
				// TranslationException.
				throw new TranslationException("Unsupported entity");
			}
		} catch (Exception e) {	
			// Any failure, including registry, factory or open errors, becomes a
			// TranslationException that keeps the cause and its message.
			throw new TranslationException(e.getMessage(), e);		
		}
		return translationDoc;
	}
	
	/**
	 * Load translations from tmgr file, and apply them to the given universe (unv).
	 */
	public void load(File tmgrFile, File universe) throws IOException {
		try {
			// Failures reach the caller as an IOException.
			FileDocumentFactory.importFromTMgr(tmgrFile, universe);
		} catch (Exception e) {
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}
	
	/**
	 * Load translations from tmgr file, and apply them to the given document.
	 */
	public void load(File tmgrFile, ITMgrEngine docEngine) throws IOException {
		try {
			// Same import, but into an engine; errors likewise reach the caller.
			FileDocumentFactory.importFromTMgr(tmgrFile, docEngine);
		} catch (Exception e) {
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}
	
	/**
	 * Create Xliff exporter
	 */
	public static IXliffExporter createXliffExporter() {
		// Delegates to XliffSerializer and uses no state of this class.
		return XliffSerializer.createXliffExporter();
	}
	
	/**
	 * Create Xliff importer
	 */
	public static IXliffImporter createXliffImporter() {
		return XliffSerializer.createXliffImporter();
	}

	/**
	 * Create Excel exporter
	 */
	public static IExcelExporter createExcelExporter() {
		// Each call returns a new exporter instance.
		return new ExcelExporter();
	}
	
	/**
	 * Create Excel importer
	 */
	public static IExcelImporter createExcelImporter() {
		// Each call returns a new importer instance.
		return new ExcelImporter();
	}
}
