/*
 * Holds the server base URL that CustomUrlImageGetter prefixes to image sources.
 */
package com.lormenix.richtext;

public class Constant {
    public static final String IMAGE_URL = "http://203.0.113.10:8081/upload/";

}
