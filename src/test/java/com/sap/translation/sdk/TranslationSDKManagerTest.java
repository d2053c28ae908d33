/*
 * Jobs of TranslationSDKManager on the stand-in session and translation core: InfoObject
 * translations, artifacts, tmgr loading and XLIFF, with their error paths.
 */
package com.sap.translation.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.FolderEnterpriseSession;
import com.sap.translation.core.engine.IEntityInfo;
import com.sap.translation.core.engine.ITMgrEngine;
import com.sap.translation.exception.TranslationException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Uses a manager with no session for the artifact, tmgr and XLIFF jobs, and builds a
 * session-backed manager inside each test that needs one.
 */
class TranslationSDKManagerTest {

	/**
	 * root > file-1 Sales > file-2 Customer, each with an en_US name only, so any German value
	 * must come from a tmgr or XLIFF import.
	 */
	static final String UNIVERSE = "<entity id=\"root\" text=\"sales.unv\"><entity id=\"file-1\" text=\"Sales\">"
			+ "<property id=\"name\" label=\"Name\"><value locale=\"en_US\">Sales</value></property>"
			+ "<entity id=\"file-2\" text=\"Customer\">"
			+ "<property id=\"name\" label=\"Name\"><value locale=\"en_US\">Customer</value></property>"
			+ "</entity></entity></entity>";

	/**
	 * Gives file-1 a de_DE name and also names file-9, which UNIVERSE lacks; the import skips ids
	 * the engine does not have, so file-9 must leave no trace and must not cause an error.
	 */
	static final String TMGR = "<entity id=\"root\" text=\"sales.tmgr\"><entity id=\"file-1\" text=\"Sales\">"
			+ "<property id=\"name\" label=\"Name\"><value locale=\"de_DE\">Verkauf</value></property>"
			+ "<entity id=\"file-9\" text=\"Gone\">"
			+ "<property id=\"name\" label=\"Name\"><value locale=\"de_DE\">Weg</value></property>"
			+ "</entity></entity></entity>";

	@TempDir
	File dir;

	final TranslationSDKManager manager = new TranslationSDKManager();

	File write(String name, String content) throws IOException {
		File file = new File(dir, name);
		Files.writeString(file.toPath(), content);
		return file;
	}

	/**
	 * Returns null when the entity has no value in that locale; an id the engine lacks makes info
	 * null and throws NullPointerException.
	 */
	static String name(ITMgrEngine engine, String entityId, Locale locale) {
		IEntityInfo info = engine.getEntityInfo(entityId);
		return info.getPropertyInfo("name").getValue(info.getEntity(), locale);
	}

	@Test
	void extractsAndSavesInfoObjectTranslationsThroughTheSession() throws Exception {
		// The service reads the file named by the id, so this file in dir is InfoObject AZ1.
		write("AZ1", "<labels>old</labels>");
		TranslationSDKManager sessionManager = new TranslationSDKManager(new FolderEnterpriseSession(dir));
		// A manager built later on another user's repository leaves this one on its own session.
		File other = new File(dir, "other");
		other.mkdir();
		// The manager built here is discarded; other is empty, so if this second session took over
		// the first manager's service, the extract of AZ1 below would fail.
		new TranslationSDKManager(new FolderEnterpriseSession(other));
		assertEquals("<labels>old</labels>", new String(sessionManager.extractTranslations("AZ1").readAllBytes()));

		ByteArrayOutputStream content = new ByteArrayOutputStream();
		content.write("<labels>new</labels>".getBytes(StandardCharsets.UTF_8));
		// The save returns the content read back after writing, and the extract that follows
		// confirms that the file itself changed.
		assertEquals("<labels>new</labels>", new String(sessionManager.saveTranslations("AZ1", content, true).readAllBytes()));
		assertEquals("<labels>new</labels>", new String(sessionManager.extractTranslations("AZ1").readAllBytes()));
	}

	@Test
	void serviceFailuresBecomeTranslationExceptions() throws Exception {
		// A manager built without a session is expected to fail both calls with the message
		// "service is null".
		assertEquals("service is null", assertThrows(TranslationException.class, () -> manager.extractTranslations("AZ1")).getMessage());
		assertEquals("service is null", assertThrows(TranslationException.class,
				() -> manager.saveTranslations("AZ1", new ByteArrayOutputStream(), false)).getMessage());

		// The session passed in throws on every lookup, so the constructor is expected to fail at
		// once and to keep the SDKException as the cause.
		TranslationException noService = assertThrows(TranslationException.class,
				() -> new TranslationSDKManager(name -> { throw new SDKException("logged off"); }));
		assertInstanceOf(SDKException.class, noService.getCause());

		TranslationSDKManager sessionManager = new TranslationSDKManager(new FolderEnterpriseSession(dir));
		// The service fails on an id with no file, and the manager is expected to report that as a
		// TranslationException for both extract and save.
		assertThrows(TranslationException.class, () -> sessionManager.extractTranslations("missing"));
		assertThrows(TranslationException.class, () -> sessionManager.saveTranslations("missing", new ByteArrayOutputStream(), false));
	}

	@Test
	void loadArtifactOpensEachKind() throws Exception {
		// The extensions are indexed by ordinal, so the array needs one entry per
		// TranslatableEntity constant, in declaration order; every kind is given the same XML.
		String[] extensions = { ".unv", ".dfx", ".blx", ".tmgr" };
		for (TranslatableEntity kind : TranslatableEntity.values()) {
			File file = write("sales" + extensions[kind.ordinal()], UNIVERSE);
			ITMgrEngine engine = manager.loadArtifact(kind, file).getEngine();
			assertEquals("Customer", name(engine, "file-2", Locale.US));
			assertEquals("file-1", engine.getRootInfo().getChildren()[0].getEntityId());
		}
		// A missing artifact surfaces as a TranslationException, whereas load below lets the
		// IOException through.
		assertThrows(TranslationException.class, () -> manager.loadArtifact(TranslatableEntity.UNIVERSE, new File(dir, "none.unv")));
	}

	@Test
	void loadWritesTmgrValuesIntoUniverseFile() throws Exception {
		File universe = write("sales.unv", UNIVERSE);
		// This form of load writes the tmgr values into the universe file itself, which is why the
		// file is opened again afterwards.
		manager.load(write("sales.tmgr", TMGR), universe);

		ITMgrEngine engine = manager.loadArtifact(TranslatableEntity.UNIVERSE, universe).getEngine();
		assertEquals("Verkauf", name(engine, "file-1", Locale.GERMANY));
		assertEquals("Sales", name(engine, "file-1", Locale.US));
		// file-2 has no de_DE value in either file, so the lookup returns null and not the en_US
		// text.
		assertNull(name(engine, "file-2", Locale.GERMANY));
		assertThrows(IOException.class, () -> manager.load(new File(dir, "none.tmgr"), universe));
	}

	@Test
	void loadSetsTmgrValuesOnEngine() throws Exception {
		ITMgrEngine engine = manager.loadArtifact(TranslatableEntity.UNIVERSE, write("sales.unv", UNIVERSE)).getEngine();
		// This form of load changes the engine in memory; the universe file stays as written.
		manager.load(write("sales.tmgr", TMGR), engine);
		assertEquals("Verkauf", name(engine, "file-1", Locale.GERMANY));
		assertThrows(IOException.class, () -> manager.load(new File(dir, "none.tmgr"), engine));
	}

	@Test
	void xliffCarriesTargetValuesToAnotherEngine() throws Exception {
		ITMgrEngine source = manager.loadArtifact(TranslatableEntity.UNIVERSE, write("sales.unv", UNIVERSE)).getEngine();
		// The source engine now holds de_DE "Verkauf" for file-1 only, so that is the one German
		// value the XLIFF export can carry.
		manager.load(write("sales.tmgr", TMGR), source);
		File xliff = new File(dir, "sales.xlf");
		TranslationSDKManager.createXliffExporter().write(source, Locale.US, Locale.GERMANY, xliff);

		// The target is read from a new copy of UNIVERSE with no German values, so "Verkauf" can
		// only arrive through the XLIFF import; file-2 still has none afterwards.
		ITMgrEngine target = manager.loadArtifact(TranslatableEntity.UNIVERSE, write("copy.unv", UNIVERSE)).getEngine();
		TranslationSDKManager.createXliffImporter().load(target, xliff);
		assertEquals("Verkauf", name(target, "file-1", Locale.GERMANY));
		assertNull(name(target, "file-2", Locale.GERMANY));
	}
}
