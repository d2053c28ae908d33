/*
 * Stand-in for the platform's TranslationService over a repository folder: each InfoObject's
 * translation content is the file named by its id there. Saving overwrites that file and returns
 * what is then stored; publishing is not modelled. An id with no file fails.
 */
package com.businessobjects.sdk.oca2.translation.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class TranslationService {

	private final File repository;

	public TranslationService(File repository) {
		this.repository = repository;
	}

	public InputStream extractTranslations(String id) throws TranslationServiceException {
		try {
			return new ByteArrayInputStream(Files.readAllBytes(infoObject(id).toPath()));
		} catch (IOException e) {
			throw new TranslationServiceException(e);
		}
	}

	public InputStream saveTranslations(String id, ByteArrayOutputStream content, boolean publish)
			throws TranslationServiceException {
		try {
			Files.write(infoObject(id).toPath(), content.toByteArray());
		} catch (IOException e) {
			throw new TranslationServiceException(e);
		}
		return extractTranslations(id);
	}

	private File infoObject(String id) throws TranslationServiceException {
		File file = new File(repository, id);
		if (!file.isFile()) {
			throw new TranslationServiceException("No InfoObject with id " + id);
		}
		return file;
	}
}
