package com.draroren.content.base.base;

/**
 * A featured row of the system context, kept by the FeaturedInterface manager. Each app extends
 * it with its fields.
 */
public class BaseFeatured {
}
