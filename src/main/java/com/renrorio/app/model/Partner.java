/*
 * Declares an empty class with no fields or methods.
 */
package com.renrorio.app.model;

public class Partner {
}
