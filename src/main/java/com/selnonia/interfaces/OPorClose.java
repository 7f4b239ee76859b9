/*
 * Empty class with no fields or methods.
 */
package com.selnonia.interfaces;

public class OPorClose {

}
