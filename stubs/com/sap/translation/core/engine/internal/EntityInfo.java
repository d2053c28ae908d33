/*
 * Stand-in entity of the translation core over one <entity> element of the stand-in document
 * format. The entity object is the EntityInfo itself; its <property> elements are its localized
 * properties and their <value locale="de_DE"> elements hold the values, so a change of value is a
 * change of the document.
 */
package com.sap.translation.core.engine.internal;

import com.sap.translation.core.engine.IEntityInfo;
import com.sap.translation.core.engine.IPropertyInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EntityInfo implements IEntityInfo {

	private final Element element;
	private final EntityInfo parent;
	private final List<EntityInfo> children = new ArrayList<>();
	private final Map<String, PropertyInfo> properties = new LinkedHashMap<>();

	/** Builds the entity and its subtree, adding each entity to index under its id. */
	EntityInfo(Element element, EntityInfo parent, Map<String, EntityInfo> index) {
		this.element = element;
		this.parent = parent;
		index.put(getEntityId(), this);
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				Element child = (Element) node;
				if ("entity".equals(child.getTagName())) {
					children.add(new EntityInfo(child, this, index));
				} else if ("property".equals(child.getTagName())) {
					properties.put(child.getAttribute("id"), new PropertyInfo(child));
				}
			}
		}
	}

	public String getEntityId() {
		return element.getAttribute("id");
	}

	public String getText() {
		return element.getAttribute("text");
	}

	public IEntityInfo getParent() {
		return parent;
	}

	public EntityInfo[] getChildren() {
		return children.toArray(new EntityInfo[0]);
	}

	public Object getEntity() {
		return this;
	}

	public PropertyInfo getPropertyInfo(String propertyId) {
		return properties.get(propertyId);
	}

	IPropertyInfo[] getLocalizedProperties() {
		return properties.values().toArray(new IPropertyInfo[0]);
	}

	/** One <property> element; values are read and written on the given entity's property of the same id. */
	public static class PropertyInfo implements IPropertyInfo {

		private final Element element;

		PropertyInfo(Element element) {
			this.element = element;
		}

		public String getId() {
			return element.getAttribute("id");
		}

		public String getLabel(Locale locale) {
			return element.getAttribute("label");
		}

		public String getValue(Object entity, Locale locale) {
			Element value = value(property(entity), locale);
			return value == null ? null : value.getTextContent();
		}

		public void setValue(Object entity, Locale locale, String text) {
			Element property = property(entity);
			Element value = value(property, locale);
			if (value == null) {
				value = property.getOwnerDocument().createElement("value");
				value.setAttribute("locale", locale.toString());
				property.appendChild(value);
			}
			value.setTextContent(text);
		}

		/** The <property> element of this id on the given entity. */
		private Element property(Object entity) {
			return ((EntityInfo) entity).getPropertyInfo(getId()).element;
		}

		private Element value(Element property, Locale locale) {
			NodeList values = property.getElementsByTagName("value");
			for (int i = 0; i < values.getLength(); i++) {
				Element value = (Element) values.item(i);
				if (locale.toString().equals(value.getAttribute("locale"))) {
					return value;
				}
			}
			return null;
		}
	}
}
