/*
 * Declares a class with no fields or methods, so an instance carries no data of its own.
 */
package com.renrorio.app.model;

public class AuthLogin {
}
