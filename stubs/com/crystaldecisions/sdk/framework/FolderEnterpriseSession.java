/*
 * Stand-in session over a folder that plays the platform's repository: "TranslationService" hands out
 * a TranslationService over that folder, and any other service name fails. There is no logon.
 */
package com.crystaldecisions.sdk.framework;

import com.businessobjects.sdk.oca2.translation.internal.TranslationService;
import com.crystaldecisions.sdk.exception.SDKException;

import java.io.File;

public class FolderEnterpriseSession implements IEnterpriseSession {

	private final File repository;

	public FolderEnterpriseSession(File repository) {
		this.repository = repository;
	}

	public Object getService(String name) throws SDKException {
		if (!"TranslationService".equals(name)) {
			throw new SDKException("No service named " + name);
		}
		return new TranslationService(repository);
	}
}
