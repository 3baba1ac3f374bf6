/*
 * Empty class with no fields or methods, usable only as a type.
 */
package com.bravelia.mtm.module.core.holder;

public class Placeholder {

}
