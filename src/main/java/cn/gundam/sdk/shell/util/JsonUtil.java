/*
 * Builds an object of the given class from a JSON string, the reverse of Params.toJsonObject. It
 * calls the no-argument constructor, even a private one. It then fills each Params.Key field whose
 * name appears in the JSON.
 */
package cn.gundam.sdk.shell.util;

import cn.gundam.sdk.shell.param.Params;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * 创建对象并按 {@link Params.Key} 填充字段
     */
    public static <T> T fromJson(String json, Class<T> type) throws JSONException, ReflectiveOperationException {
        JSONObject object = new JSONObject(json);
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T result = constructor.newInstance();
        // Goes through every superclass up to Object. Absent keys leave fields at their defaults,
        // and extra JSON keys are ignored.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Params.Key key = field.getAnnotation(Params.Key.class);
                if (key != null && object.has(key.value())) {
                    String name = key.value();
                    Class<?> fieldType = field.getType();
                    field.setAccessible(true);
                    // int and String fields use typed getters; any other type, such as Result's
                    // JSONObject data, gets the raw value.
                    field.set(result, fieldType == int.class ? object.getInt(name)
                            : fieldType == String.class ? object.getString(name) : object.get(name));
                }
            }
        }
        return result;
    }
}
