/*
 * Assigns the text unchanged to a reflected field of the item, with no parsing.
 */
package net.welnotor.utils.builder.Setters;

import java.lang.reflect.Field;

import net.welnotor.utils.builder.ItemWithProperties;

public class StringSetter implements Setter  {
	@Override
	public void setValue(String valueString, Field field, ItemWithProperties valueItem) throws IllegalArgumentException, IllegalAccessException {
		// The field's type must accept a String, or field.set throws IllegalArgumentException.
		field.set(valueItem, valueString);		
	}
}
