/*
 * Turns any subclass into a JSONObject by reflection. Only Key fields are written, under the Key's
 * name, and a field holding another Params becomes a nested object. For the anonymous subclass in
 * SimpleRequestTest the result is {"tm":"from params","role":"r1"}.
 */
package cn.gundam.sdk.shell.param;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数基类，带 {@link Key} 的字段按声明顺序（父类在前）转为JSON
 */
public class Params {

    /** 字段的JSON名称 */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Key {
        String value();
    }

    /**
     * 转为JSON，值为Params的字段转为嵌套对象，null字段不输出
     */
    public JSONObject toJsonObject() {
        List<Class<?>> classes = new ArrayList<>();
        // Walks from the runtime class up to, but not including, Params. Each class is inserted at
        // the front, so superclass fields come first. A plain Params instance yields {}.
        for (Class<?> type = getClass(); type != Params.class; type = type.getSuperclass()) {
            classes.add(0, type);
        }
        JSONObject json = new JSONObject();
        try {
            for (Class<?> type : classes) {
                for (Field field : type.getDeclaredFields()) {
                    Key key = field.getAnnotation(Key.class);
                    if (key != null) {
                        // Needed because Key fields are package-private or private.
                        field.setAccessible(true);
                        Object value = field.get(this);
                        json.put(key.value(), value instanceof Params ? ((Params) value).toJsonObject() : value);
                    }
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            // Reflection and JSON errors are rethrown unchecked, so callers need no checked
            // handling.
            throw new IllegalStateException(e);
        }
        return json;
    }
}
