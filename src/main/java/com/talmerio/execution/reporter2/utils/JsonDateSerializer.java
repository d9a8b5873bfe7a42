package com.talmerio.execution.reporter2.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes a date as readable local date and time, for example 2016-05-04 13:07:09.
 */
public class JsonDateSerializer extends JsonSerializer<Date> {
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	@Override
	public void serialize(Date date, JsonGenerator gen, SerializerProvider provider) throws IOException {
		// SimpleDateFormat is not thread safe, so each call makes its own.
		gen.writeString(new SimpleDateFormat(DATE_FORMAT).format(date));
	}
}
