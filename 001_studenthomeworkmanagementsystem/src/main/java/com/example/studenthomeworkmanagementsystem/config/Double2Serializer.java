/*
 * Writes Double values as JSON numbers rounded to two decimal places, half up, by going through
 * BigDecimal.
 */
package com.example.studenthomeworkmanagementsystem.config;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Double保留两位小数序列化
 */
public class Double2Serializer extends JsonSerializer<Double> {
    @Override
    public void serialize(Double value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // BigDecimal.valueOf works from the double's decimal string form, so 2.675 rounds half up
        // to 2.68 instead of being hit by binary error.
        gen.writeNumber(BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP));
    }
}
