/*
 * Declares an empty public class that itself declares no fields or methods.
 */
package com.elvatra.plugin;

public class FestivalFile {}
