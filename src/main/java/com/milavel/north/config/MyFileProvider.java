/*
 * Empty subclass that inherits FileProvider's behaviour unchanged.
 */
package com.milavel.north.config;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
