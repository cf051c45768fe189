/*
 * Declares an empty class with no fields or methods.
 */
package com.renrorio.app;

public class FragmentHomeChild3 {
}
