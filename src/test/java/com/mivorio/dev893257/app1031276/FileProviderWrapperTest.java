/*
 * Checks that a file in the files directory gets a content URI under the package's provider
 * authority.
 */
package com.mivorio.dev893257.app1031276;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileProviderWrapperTest {

    @Test
    public void theProviderServesTheFilesDirUnderThePackagesAuthority() {
        Context app = RuntimeEnvironment.getApplication();
        String authority = app.getPackageName() + ".provider";
        File photo = new File(app.getFilesDir(), "photo.jpg");
        // The URI holds the authority, then the name configured for the root, then the file's path
        // below that root.
        assertEquals("content://" + authority + "/files/photo.jpg",
                FileProviderWrapper.getUriForFile(app, authority, photo).toString());
    }
}
