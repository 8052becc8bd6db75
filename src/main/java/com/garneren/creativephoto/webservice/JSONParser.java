package com.garneren.creativephoto.webservice;

/**
 * MainActivity only creates one; it makes no request.
 */
public class JSONParser {
}
