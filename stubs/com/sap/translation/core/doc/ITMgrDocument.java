/*
 * Stand-in for the translation core's document: the engine that holds its entities and values.
 */
package com.sap.translation.core.doc;

import com.sap.translation.core.engine.ITMgrEngine;

public interface ITMgrDocument {

	ITMgrEngine getEngine();
}
