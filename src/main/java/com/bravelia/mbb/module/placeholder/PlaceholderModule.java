/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.bravelia.mbb.module.placeholder;

public class PlaceholderModule {

}
