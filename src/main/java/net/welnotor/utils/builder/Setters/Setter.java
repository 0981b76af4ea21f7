/*
 * Common contract for turning a property's text value into a typed value and assigning it to a
 * reflected field.
 */
package net.welnotor.utils.builder.Setters;

import java.lang.reflect.Field;

import net.welnotor.utils.builder.ItemWithProperties;

public interface Setter {
	
	/**
	 * Failures from the reflective assignment reach the caller as the exceptions declared here.
	 */
	public void setValue(String valueString, Field field, ItemWithProperties valueItem) throws IllegalArgumentException, IllegalAccessException;
}
