/*
 * Tests BSModDB's loading of options and block-data files from a game folder that each test gets
 * fresh. The before-hook points minecraft.dir at a new temporary folder, which Minecraft.b() then
 * returns as the game folder. Each test writes XML with the helpers, calls loadDefaults, and
 * checks the resulting options, the block table and the files written back. The after-hook
 * restores both options on the shared instance.
 */
package bsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The instance and the built-in list are shared by the whole JVM, so each test uses its own ids
 * and puts the options back.
 */
public class BSModDBTest {
	/**
	 * TemporaryFolder gives each test a new empty folder and deletes it afterwards, so no test
	 * sees another's files.
	 */
	@Rule
	public TemporaryFolder gameDir = new TemporaryFolder();

	private final BSModDB db = BSModDB.getInstance();

	/**
	 * This has to run before loadDefaults, because the game folder is read from this property.
	 */
	@Before
	public void pointTheGameAtTheFolder() {
		System.setProperty("minecraft.dir", gameDir.getRoot().getPath());
	}

	/**
	 * optionsFileIsRead changes these options on the shared instance, and the other tests expect
	 * height echoes off and block attenuation on to start with.
	 */
	@After
	public void restoreOptions() {
		db.setUseHeightEchoes(false);
		db.setUseBlockAttenuation(true);
	}

	/**
	 * Files.write creates or truncates the file, so writing a name twice, as
	 * eachLoadStartsFromTheUntouchedBuiltInTable does, replaces the earlier text.
	 */
	private File write(String name, String text) throws IOException {
		File file = new File(gameDir.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static String blocks(String blocks) {
		return "<bsm-block-data><block-data>" + blocks + "</block-data></bsm-block-data>";
	}

	/**
	 * absorb is always 0.5, so the tests compare only density; block(12, 4.0F) gives id="12" with
	 * density 4.0.
	 */
	private static String block(int id, float density) {
		return "<block id=\"" + id + "\"><density>" + density + "</density><absorb>0.5</absorb></block>";
	}

	@Test
	public void missingOptionsFileIsWrittenWithTheOptionsInEffect() throws Exception {
		db.loadDefaults();
		String written = new String(Files.readAllBytes(new File(gameDir.getRoot(), "bsm_options.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(written, written.contains("<height-echoes>false</height-echoes>"));
		assertTrue(written, written.contains("<imports enabled=\"true\">"));
	}

	/**
	 * imports enabled="false" is expected to turn block attenuation off, so that attribute feeds
	 * getUseBlockAttenuation.
	 */
	@Test
	public void optionsFileIsRead() throws Exception {
		write("bsm_options.xml", "<bsm-options><options><height-echoes>true</height-echoes></options><imports enabled=\"false\"/></bsm-options>");
		db.loadDefaults();
		assertTrue(db.getUseHeightEchoes());
		assertFalse(db.getUseBlockAttenuation());
	}

	@Test
	public void unreadableOptionsFileKeepsTheOptionsAndTheRestStillLoads() throws Exception {
		// The text ends inside options, so it cannot be parsed; the options must stay as they were
		// and the file must not be rewritten.
		String unreadable = "<bsm-options><options>";
		File options = write("bsm_options.xml", unreadable);
		db.loadDefaults();
		assertFalse(db.getUseHeightEchoes());
		assertTrue(db.getUseBlockAttenuation());
		// All the characters are ASCII, so the character count equals the file's byte length.
		assertEquals(unreadable.length(), options.length());
		assertTrue(new File(gameDir.getRoot(), "bsm_default_imports.xml").length() > 0);
	}

	/**
	 * second.xml's 2.5 must replace first.xml's 1.5 for id 300, missing.xml and broken.xml are
	 * skipped without stopping last.xml, and id 13, named in no file, keeps its built-in density.
	 */
	@Test
	public void importsApplyInOrderAndSkipMissingOrUnparsableFiles() throws Exception {
		write("bsm_options.xml", "<bsm-options><imports enabled=\"true\"><defaults>true</defaults>"
				+ "<file>first.xml</file><file>second.xml</file><file>missing.xml</file><file>broken.xml</file><file>last.xml</file></imports></bsm-options>");
		write("first.xml", blocks(block(12, 4.0F) + block(300, 1.5F)));
		write("second.xml", blocks(block(300, 2.5F)));
		write("broken.xml", blocks("<block id="));
		write("last.xml", blocks(block(301, 0.7F)));
		db.loadDefaults();

		assertEquals(4.0F, db.getBlockEntry(12).density, 0.0F);
		assertEquals(2.5F, db.getBlockEntry(300).density, 0.0F);
		assertEquals(0.7F, db.getBlockEntry(301).density, 0.0F);
		assertEquals(BlockEntry.DENSITY_MEDIUM, db.getBlockEntry(13).density, 0.0F);
	}

	/**
	 * There are three loads: the first applies changes.xml and the setters then alter the table;
	 * the second, with defaults off, leaves id 1 with no entry; the third, with no imports, must
	 * bring ids 14 and 15 back to built-in values and drop id 302.
	 */
	@Test
	public void eachLoadStartsFromTheUntouchedBuiltInTable() throws Exception {
		write("bsm_options.xml", "<bsm-options><imports><file>changes.xml</file></imports></bsm-options>");
		write("changes.xml", blocks(block(14, 5.0F) + block(302, 1.0F)));
		db.loadDefaults();
		db.setBlockEntry(15, 5.0F, 0.25F, true);
		db.setBlockEntry(303, 1.0F, 0.5F);

		write("bsm_options.xml", "<bsm-options><imports><defaults>false</defaults></imports></bsm-options>");
		db.loadDefaults();
		assertNull(db.getBlockEntry(1));

		write("bsm_options.xml", "<bsm-options/>");
		db.loadDefaults();
		assertEquals(BlockEntry.DENSITY_LOW, db.getBlockEntry(14).density, 0.0F);
		assertEquals(BlockEntry.DENSITY_MEDIUM, db.getBlockEntry(15).density, 0.0F);
		assertNull(db.getBlockEntry(302));
		// This reads the built-in list itself, so setBlockEntry on id 303 must not have changed
		// it.
		assertNull(BlockEntry.getDefaults().get(303));
	}

	@Test
	public void missingDefaultsFileIsWrittenWithEveryBuiltInEntry() throws Exception {
		db.loadDefaults();
		File file = new File(gameDir.getRoot(), "bsm_default_imports.xml");

		// The written defaults file is read back with JAXB and compared id by id over all 4096
		// ids: null where the built-in list has none, otherwise the same index, density and
		// absorb.
		BSModDB.XMLData read = (BSModDB.XMLData) JAXBContext.newInstance(BSModDB.XMLData.class).createUnmarshaller().unmarshal(file);
		List<?> builtIn = BlockEntry.getDefaults();
		for (int id = 0; id < 4096; id++) {
			BlockEntry expected = (BlockEntry) builtIn.get(id);
			BlockEntry entry = (BlockEntry) read.blocks.get(id);
			if (expected == null) {
				assertNull(entry);
			} else {
				assertEquals(id, entry.index);
				assertEquals(expected.density, entry.density, 0.0F);
				assertEquals(expected.absorb, entry.absorb, 0.0F);
			}
		}
		assertEquals(BlockEntry.DENSITY_HIGH, ((BlockEntry) read.blocks.get(1)).density, 0.0F);
	}

	/**
	 * Id 0 and the out-of-range ids -1 and 4096 give no entry; the three-value setBlockEntry
	 * leaves an existing entry alone, and passing true as the fourth argument replaces it.
	 */
	@Test
	public void tableLookupsAndSettersKeepTheirRules() {
		db.setBlockEntry(0, 1.0F, 0.5F);
		assertNull(db.getBlockEntry(0));
		assertNull(db.getBlockEntry(-1));
		assertNull(db.getBlockEntry(4096));

		db.setBlockEntry(400, 1.0F, 0.5F);
		assertEquals(1.0F, db.getBlockEntry(400).density, 0.0F);
		db.setBlockEntry(400, 2.0F, 0.25F);
		assertEquals(1.0F, db.getBlockEntry(400).density, 0.0F);
		db.setBlockEntry(400, 2.0F, 0.25F, true);
		assertEquals(2.0F, db.getBlockEntry(400).density, 0.0F);
		assertEquals(0.25F, db.getBlockEntry(400).absorb, 0.0F);
	}
}
