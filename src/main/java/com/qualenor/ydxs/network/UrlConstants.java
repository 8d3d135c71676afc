/*
 * Declares an empty holder class with no fields or methods.
 */
package com.qualenor.ydxs.network;

public class UrlConstants {

}
