/*
 * Stand-in engine of the translation core over a document of the stand-in format: the root
 * <entity> element and its subtree, found by id, and the locales recorded as available or modified.
 */
package com.sap.translation.core.engine.internal;

import com.sap.translation.core.engine.IEntityInfo;
import com.sap.translation.core.engine.IPropertyInfo;
import com.sap.translation.core.engine.ITMgrEngine;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

public class TMgrEngine implements ITMgrEngine {

	private final Map<String, EntityInfo> entities = new HashMap<>();
	private final EntityInfo root;
	private final Set<Locale> availableLocales = new LinkedHashSet<>();
	private final Set<Locale> modifiedLocales = new LinkedHashSet<>();

	public TMgrEngine(Document document) {
		root = new EntityInfo(document.getDocumentElement(), null, entities);
	}

	public IEntityInfo getRootInfo() {
		return root;
	}

	public IEntityInfo getEntityInfo(Object entity) {
		return (EntityInfo) entity;
	}

	public IEntityInfo getEntityInfo(String entityId) {
		return entities.get(entityId);
	}

	public String getEntityId(Object entity) {
		return ((EntityInfo) entity).getEntityId();
	}

	public Object[] getChilden(Object entity) {
		return ((EntityInfo) entity).getChildren();
	}

	public IPropertyInfo[] getLocalizedProperties(Object entity) {
		return ((EntityInfo) entity).getLocalizedProperties();
	}

	public void addAvailableLocale(Locale locale) {
		availableLocales.add(locale);
	}

	public void setModifiedLocale(Locale locale) {
		modifiedLocales.add(locale);
	}
}
