/*
 * Stand-in for the translation core's engine: the entity tree of one document, with the members
 * that the Excel exporter and importer call. An entity object is what IEntityInfo.getEntity returns.
 */
package com.sap.translation.core.engine;

import java.util.Locale;

public interface ITMgrEngine {

	IEntityInfo getRootInfo();

	IEntityInfo getEntityInfo(Object entity);

	/** The entity of that id, or null when the engine has none. */
	IEntityInfo getEntityInfo(String entityId);

	String getEntityId(Object entity);

	Object[] getChilden(Object entity);

	IPropertyInfo[] getLocalizedProperties(Object entity);

	void addAvailableLocale(Locale locale);

	void setModifiedLocale(Locale locale);
}
