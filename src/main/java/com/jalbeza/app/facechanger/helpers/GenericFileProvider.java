package com.jalbeza.app.facechanger.helpers;

import androidx.core.content.FileProvider;

/**
 * Adds no members of its own; all behaviour comes from FileProvider.
 */
public class GenericFileProvider extends FileProvider {
}
