/*
 * Empty type with no fields or methods; it carries nothing.
 */
package com.raltafen.app82498.ModelClasses.GenericDrawer;

public class _links {
}
