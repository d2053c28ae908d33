/*
 * Example: does each job of TranslationSDKManager once on the stand-in files and prints what came
 * back. Arguments: a universe (.unv), a .tmgr file, a stand-in repository folder and an output folder.
 */
import com.crystaldecisions.sdk.framework.FolderEnterpriseSession;
import com.sap.translation.core.engine.IEntityInfo;
import com.sap.translation.core.engine.IPropertyInfo;
import com.sap.translation.core.engine.ITMgrEngine;
import com.sap.translation.excel.IExcelExporter;
import com.sap.translation.sdk.TranslatableEntity;
import com.sap.translation.sdk.TranslationSDKManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Objects;

/**
 * Runs each job once, in order, on the four paths given as arguments; with fewer than four
 * arguments args[n] throws ArrayIndexOutOfBoundsException before anything is written.
 */
public class TranslationExample {

	public static void main(String[] args) throws Exception {
		File universe = new File(args[0]), tmgr = new File(args[1]), repository = new File(args[2]), out = new File(args[3]);
		// Creates the output folder that the exporters, the universe copy and the repository copy
		// write into; if it already exists, mkdirs returns false and the run goes on.
		out.mkdirs();
		TranslationSDKManager manager = new TranslationSDKManager();

		// This engine is read from the untouched universe and kept until the end, where it serves
		// as the before state for printChanges.
		ITMgrEngine engine = manager.loadArtifact(TranslatableEntity.UNIVERSE, universe).getEngine();
		System.out.println("Entities of " + universe + ":");
		print(engine.getRootInfo(), "  ");

		IExcelExporter excel = TranslationSDKManager.createExcelExporter();
		// The target locales must be set before write; ExcelExportImportTest shows that an empty
		// array makes write throw "TargetLocales need to be set".
		excel.setTargetLocale(new Locale[] { Locale.GERMANY });
		// ExcelExportImportTest reads excel.properties from the sheet's own folder, so the export
		// leaves that file beside sales.xls.
		excel.write(engine, new File(out, "sales.xls"));
		TranslationSDKManager.createXliffExporter().write(engine, Locale.US, Locale.GERMANY, new File(out, "sales.xlf"));
		System.out.println("Exported " + new File(out, "sales.xls") + " (with excel.properties) and " + new File(out, "sales.xlf"));

		File copy = new File(out, universe.getName());
		// The tmgr values go into this copy and not into the original universe, so the engine from
		// the original keeps its old values for comparison; REPLACE_EXISTING lets a second run
		// reuse the same output folder.
		Files.copy(universe.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		manager.load(tmgr, copy);
		System.out.println("de_DE values that " + tmgr + " changed in " + copy + ":");
		// Reopens the copy so that the comparison sees the values that load wrote into the file.
		printChanges(engine, manager.loadArtifact(TranslatableEntity.UNIVERSE, copy).getEngine().getRootInfo());

		// The session works on a copy of the repository, so the shipped files stay as they are.
		File store = new File(out, "repository");
		store.mkdirs();
		// The first name listed in the repository folder is used as the InfoObject id, because the
		// service reads the file named by the id.
		String id = repository.list()[0];
		Files.copy(new File(repository, id).toPath(), new File(store, id).toPath(), StandardCopyOption.REPLACE_EXISTING);
		TranslationSDKManager session = new TranslationSDKManager(new FolderEnterpriseSession(store));
		String content = new String(session.extractTranslations(id).readAllBytes(), StandardCharsets.UTF_8);
		System.out.println("InfoObject " + id + " extracted: " + content.trim());
		ByteArrayOutputStream merged = new ByteArrayOutputStream();
		// Adds a de_DE label just before the closing tag; if the extracted content has no
		// "</labels>", replace changes nothing and the unchanged content is saved.
		merged.writeBytes(content.replace("</labels>", "<label locale=\"de_DE\">Verkaufsbericht</label></labels>")
				.getBytes(StandardCharsets.UTF_8));
		// saveTranslations writes the content and then reads the stored file back, so the printed
		// text is what the repository now holds; false asks for no publishing.
		System.out.println("InfoObject " + id + " saved: "
				+ new String(session.saveTranslations(id, merged, false).readAllBytes(), StandardCharsets.UTF_8).trim());
	}

	/**
	 * Prints the tree depth first, parent before children, adding two spaces per level: the root
	 * at "  ", its children at "    ", and so on.
	 */
	static void print(IEntityInfo info, String indent) {
		System.out.println(indent + info.getEntityId() + " " + info.getText());
		for (IEntityInfo child : info.getChildren()) {
			print(child, indent + "  ");
		}
	}

	/**
	 * Walks the tree read after the change and looks up each entity by id in the before engine, so
	 * every id and property id in the new tree must also exist in the old one, or old or
	 * getPropertyInfo comes back null.
	 */
	static void printChanges(ITMgrEngine before, IEntityInfo info) {
		IEntityInfo old = before.getEntityInfo(info.getEntityId());
		for (IPropertyInfo property : before.getLocalizedProperties(old.getEntity())) {
			String was = property.getValue(old.getEntity(), Locale.GERMANY);
			String now = info.getPropertyInfo(property.getId()).getValue(info.getEntity(), Locale.GERMANY);
			// Objects.equals also covers null, so a value that did not exist before counts as a
			// change; for example, null -> Verkauf.
			if (!Objects.equals(was, now)) {
				System.out.println("  " + info.getEntityId() + "?" + property.getId() + " de_DE: " + was + " -> " + now);
			}
		}
		for (IEntityInfo child : info.getChildren()) {
			printChanges(before, child);
		}
	}
}
