/*
 * Parses text as a decimal int and stores it in a reflected field of the item.
 */
package net.welnotor.utils.builder.Setters;

import java.lang.reflect.Field;

import net.welnotor.utils.builder.ItemWithProperties;

public class IntergerSetter implements Setter  {
	@Override
	public void setValue(String valueString, Field field, ItemWithProperties valueItem) throws IllegalArgumentException, IllegalAccessException {
		// Empty, non-numeric or out-of-int-range text throws NumberFormatException before the
		// field is written.
		field.set(valueItem, Integer.parseInt(valueString));		
	}
}
