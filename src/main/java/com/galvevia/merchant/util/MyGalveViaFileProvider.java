/*
 * Subclasses the support-library FileProvider without adding or overriding anything.
 */
package com.galvevia.merchant.util;

import android.support.v4.content.FileProvider;

public class MyGalveViaFileProvider extends FileProvider {
}
