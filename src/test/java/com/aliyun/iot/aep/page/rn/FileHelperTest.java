/*
 * Checks FileHelper against a JUnit temporary folder. readJson parses a file into an object whose
 * fields can be read by type, and readText returns the raw text. On input it can't read, readJson
 * gives an empty object while readText gives null. deleteFile removes a folder tree.
 */
package com.aliyun.iot.aep.page.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsJsonAndTextAndAnUnreadableFileGivesEmptyOrNull() throws Exception {
        File spec = folder.newFile("spec.json");
        Files.write(spec.toPath(), "{\"name\":\"pack\",\"version\":3}".getBytes(StandardCharsets.UTF_8));
        assertEquals(3, FileHelper.readJson(spec).getIntValue("version"));
        assertEquals("{\"name\":\"pack\",\"version\":3}", FileHelper.readText(spec));
        // A directory can't be read as a file, so readJson falls back to an empty object instead
        // of throwing.
        assertTrue(FileHelper.readJson(folder.getRoot()).isEmpty());
        assertNull(FileHelper.readText(new File(folder.getRoot(), "missing.json")));
    }

    @Test
    public void deletesADirectoryWithItsContents() throws Exception {
        File plugin = folder.newFolder("plugin", "assets");
        Files.write(new File(plugin, "a.png").toPath(), new byte[]{1});
        File root = plugin.getParentFile();
        // The root holds a subfolder with a file in it, and a non-empty directory can't be
        // deleted, so this passes only if the contents go first.
        FileHelper.deleteFile(root);
        assertFalse(root.exists());
    }
}
