/*
 * Parses text as a boolean and stores it in a reflected field of the item.
 */
package net.welnotor.utils.builder.Setters;

import java.lang.reflect.Field;

import net.welnotor.utils.builder.ItemWithProperties;

public class BooleanDefaultTrueSetter implements Setter {

	@Override
	public void setValue(String valueString, Field field, ItemWithProperties valueItem)
			throws IllegalArgumentException, IllegalAccessException {
		// Empty text means true; any other text is true only if it equals "true", ignoring case,
		// so "yes" gives false.
		field.set(valueItem, valueString.isEmpty()?true:Boolean.parseBoolean(valueString));
	}

}
