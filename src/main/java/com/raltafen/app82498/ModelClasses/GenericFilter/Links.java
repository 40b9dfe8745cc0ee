/*
 * Empty type with no fields or methods; it holds no data.
 */
package com.raltafen.app82498.ModelClasses.GenericFilter;

public class Links {
}
