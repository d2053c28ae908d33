/*
 * Stand-in for the translation core's registry of document factories, keyed by type id.
 */
package com.sap.translation.core;

import com.sap.translation.core.doc.ITMgrDocumentFactory;

public interface IDocumentFactoryRegistry {

	void addDescriptor(IDocumentFactoryDescriptor descriptor);

	/** Fails with IllegalArgumentException when no descriptor has the type id. */
	ITMgrDocumentFactory createFactory(String typeId);

	interface IDocumentFactoryDescriptor {

		String getTypeId();

		ITMgrDocumentFactory createFactory();
	}
}
