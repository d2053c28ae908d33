/*
 * Stand-in for the translation core's base descriptor. The stand-in registry picks factories by
 * type id alone, so the file extension is not kept.
 */
package com.sap.translation.core;

public abstract class DocumentFactoryDescriptor implements IDocumentFactoryRegistry.IDocumentFactoryDescriptor {

	private final String typeId;

	public DocumentFactoryDescriptor(String typeId, String extension) {
		this.typeId = typeId;
	}

	public String getTypeId() {
		return typeId;
	}
}
