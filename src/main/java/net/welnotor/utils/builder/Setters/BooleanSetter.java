/*
 * Parses text as a boolean and stores it in a reflected field of the item.
 */
package net.welnotor.utils.builder.Setters;

import java.lang.reflect.Field;

import net.welnotor.utils.builder.ItemWithProperties;

public class BooleanSetter implements Setter {


	@Override
	public void setValue(String valueString, Field field, ItemWithProperties valueItem)
			throws IllegalArgumentException, IllegalAccessException {
		// Empty or unrecognized text, such as "yes" or "1", yields false.
		field.set(valueItem, Boolean.parseBoolean(valueString));
	}

}
