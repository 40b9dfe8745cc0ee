/*
 * Declares a class with no fields or methods of its own.
 */
package com.raltafen.app82498.ModelClasses.post;

public class PostData {
}
