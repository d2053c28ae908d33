/*
 * Stand-in for the translation core's localized property: its values are kept per entity and
 * locale, and a missing value reads as null.
 */
package com.sap.translation.core.engine;

import java.util.Locale;

public interface IPropertyInfo {

	String getId();

	String getLabel(Locale locale);

	String getValue(Object entity, Locale locale);

	void setValue(Object entity, Locale locale, String value);
}
