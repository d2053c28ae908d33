/*
 * Lists the four artifact kinds that TranslationSDKManager.loadArtifact knows how to open.
 */
package com.sap.translation.sdk;

public enum TranslatableEntity {
	UNIVERSE,
	DATAFOUNDATION,
	BUSINESSLAYER,
	TRANSMGR
}
