/*
 * Declares an empty class with no fields or methods.
 */
package com.fendatia.app.utils;

public class MessageUtils {
}
