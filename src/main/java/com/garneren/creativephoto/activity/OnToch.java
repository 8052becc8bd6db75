/*
 * Empty placeholder class with no fields or methods.
 */
package com.garneren.creativephoto.activity;

public class OnToch {
}
