/*
 * Declares the TreeHelper class, which has no fields or methods.
 */
package com.fendatia.features.category.model;

public class TreeHelper {
}
