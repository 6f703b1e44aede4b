/*
 * Checks that a preset worker's a() gives a stream of the preset bundle's bytes, or null when
 * there is nothing to read. FilePresetPluginWorker reads a given file, and AssetPresetPluginWorker
 * looks up a name in the app's assets.
 */
package com.aliyun.iot.aep.page.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import com.aliyun.alink.page.rn.preset.BonePluginPresettingManager;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PresetPluginWorkerTest {

    @Test
    public void aPresetBundleIsReadFromItsFileAndAMissingOneIsNull() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BonePluginPresettingManager manager = new BonePluginPresettingManager();
        File bundle = new File(app.getFilesDir(), "preset.bundle");
        Files.write(bundle.toPath(), "// preset".getBytes(StandardCharsets.UTF_8));
        // try-with-resources closes the returned stream even when the assertion fails.
        try (InputStream in = new FilePresetPluginWorker(app, manager, bundle).a()) {
            assertEquals("// preset", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Given the files directory instead of a file, the worker gives null, not a stream or an
        // exception.
        assertNull(new FilePresetPluginWorker(app, manager, app.getFilesDir()).a());
        // the app ships no assets/bone_preset folder
        assertNull(new AssetPresetPluginWorker(app, manager, "preset.bundle").a());
    }
}
