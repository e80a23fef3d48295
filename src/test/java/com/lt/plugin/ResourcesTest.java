/*
 * Runs under Robolectric to check that the generated resource ids resolve back to their own
 * resources, and that the raw plugin list loads unchanged from the source file. Both tests read
 * through one application context.
 */
package com.lt.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyIdResolvesToItsOwnResource() throws Exception {
        Resources res = context.getResources();
        // The ht package's R ids are checked against the same Resources object as the main R ids.
        for (Class<?> ids : new Class<?>[] {R.raw.class, R.string.class, com.lt.plugin.ht.R.string.class}) {
            for (Field field : ids.getFields()) {
                int id = field.getInt(null);
                String where = ids.getName() + "." + field.getName();
                assertEquals(where, field.getName(), res.getResourceEntryName(id));
                // The nested class's simple name, such as "raw" or "string", must equal the
                // resource type name.
                assertEquals(where, ids.getSimpleName(), res.getResourceTypeName(id));
            }
        }
    }

    @Test
    public void pluginListReadsAsShipped() throws Exception {
        try (InputStream in = context.getResources().openRawResource(R.raw.xapp_ym_plugins)) {
            // The path is relative to the working directory, so the test must run from the module
            // root.
            assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/xapp_ym_plugins.json")), in.readAllBytes());
        }
    }
}
