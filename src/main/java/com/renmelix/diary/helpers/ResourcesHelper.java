/*
 * Counts drawables named the prefix plus digits only; with prefix "bg_", bg_1 and bg_12 count,
 * while bg_ and bg_1a do not.
 */
package com.renmelix.diary.helpers;

import com.renmelix.diary.secretdiary.R;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

public class ResourcesHelper {

    public static int countDrawableWithDigits(String prefix) {
        int count = 0;
        for (Field field : R.drawable.class.getFields())
            if (field.getName().matches(Pattern.quote(prefix) + "\\d+"))
                count++;
        return count;
    }
}
