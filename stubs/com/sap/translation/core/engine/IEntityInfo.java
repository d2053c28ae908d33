/*
 * Stand-in for the translation core's entity description: its id, display text, place in the tree
 * and localized properties.
 */
package com.sap.translation.core.engine;

public interface IEntityInfo {

	String getEntityId();

	String getText();

	IEntityInfo getParent();

	IEntityInfo[] getChildren();

	Object getEntity();

	/** The property of that id, or null when the entity has none. */
	IPropertyInfo getPropertyInfo(String propertyId);
}
