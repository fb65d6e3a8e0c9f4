package com.jalbeza.app.facechanger.helpers;

import h.h.e.b;

/**
 * Adds no members of its own; all behaviour comes from b.
 */
public class GenericFileProvider extends b {
}
