/*
 * A subclass of the support library's FileProvider that adds no members of its own.
 */
package com.mivorio.dev893257.app1031276;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider
{
}
