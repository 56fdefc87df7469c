/*
 * Maps JSON text onto Java objects through reflection with org.json. fromJson instantiates the
 * target class, walks the class and its superclasses, and for each field whose name is a JSON key
 * hands the value's text and the field's generic type to parseValue. parseValue picks collections,
 * maps or arrays and recurses with the element type; otherwise it calls parsePrimitive.
 * parsePrimitive handles numbers, booleans and strings, and sends any other class back to
 * fromJson. Values travel as strings throughout, so nested JSON is re-parsed at each level.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapper {
    /**
     * Reduces a generic Type to its erased Class: parameterized types give their raw class, type
     * variables give Object, and anything else throws.
     */
    public static Class<?> toRawClass(Type type) {
        Type rawType;
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            rawType = ((ParameterizedType) type).getRawType();
            if (!(rawType instanceof Class)) {
                throw new IllegalArgumentException();
            }
        } else if (type instanceof GenericArrayType) {
            // Creates a zero-length array only to obtain its Class, so List<String>[] yields
            // List[].class.
            return Array.newInstance(toRawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        } else {
            if (type instanceof TypeVariable) {
                return Object.class;
            }
            if (type instanceof WildcardType) {
                // Uses the first upper bound, so ? extends Number gives Number and ? super X gives
                // Object.
                return toRawClass(((WildcardType) type).getUpperBounds()[0]);
            }
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + type + "> is of type " + type.getClass().getName());
        }
        return (Class) rawType;
    }

    /**
     * Fills the declared fields of the class and its superclasses from the JSON object's keys of the same name.
     */
    public static <T> T fromJson(String text, Class<T> klass) throws IllegalAccessException, InstantiationException, JSONException {
        // klass needs an accessible no-argument constructor.
        T instance = klass.newInstance();
        JSONObject json = new JSONObject(text);
        Class<?> clazz = klass;
        // Subclass fields are handled first. A superclass field with the same name is also set,
        // from the same key.
        do {
            Field[] fields = clazz.getDeclaredFields();
            if (fields.length > 0) {
                for (final Field field : fields) {
                    final String name = field.getName();
                    if (json.has(name)) {
                        if (!field.isAccessible()) {
                            AccessController.doPrivileged(new PrivilegedAction() {
                                @Override
                                public Object run() {
                                    field.setAccessible(true);
                                    return null;
                                }
                            });
                        }
                        // optString turns nested objects and arrays back into JSON text for
                        // parseValue to re-parse, and JSON null arrives as the text "null". A null
                        // result, which comes from an empty string, leaves the field at its
                        // default.
                        Object object = parseValue(json.optString(name), field.getGenericType());
                        if (object != null) {
                            field.set(instance, object);
                        }
                    }
                }
            }
            clazz = clazz.getSuperclass();
        } while (clazz != Object.class);
        return instance;
    }

    public static Object parseValue(String value, Type type) throws IllegalAccessException, InstantiationException, JSONException {
        // Empty text yields null, which fromJson skips.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        Class<?> clazz = toRawClass(type);
        if (isCollection(clazz)) {
            Collection collection = (Collection) createInstance(clazz);
            // The declared type must carry type arguments, as in List<Long>, and the first
            // argument drives how each item is parsed.
            Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray jsonArray = new JSONArray(value);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                collection.add(parseValue(jsonArray.optString(i), itemType));
            }
            return collection;
        } else if (isMap(clazz)) {
            Map map = (Map) createInstance(clazz);
            // Keys stay strings; only values are parsed, using the second type argument.
            Type valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
            JSONObject json = new JSONObject(value);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object subItem = parseValue(json.optString(key), valueType);
                map.put(key, subItem);
            }
            return map;
        } else if (clazz.isArray()) {
            Class<?> itemClass = clazz.getComponentType();
            JSONArray jsonArray = new JSONArray(value);
            int len = jsonArray.length();
            Object array = Array.newInstance(itemClass, len);
            for (int i = 0; i < len; i++) {
                // Items are parsed by the component class, so int[] items go through
                // parsePrimitive as ints.
                Array.set(array, i, parseValue(jsonArray.optString(i), itemClass));
            }
            return array;
        } else {
            return parsePrimitive(value, clazz);
        }
    }

    public static boolean isString(Class<?> clazz) {
        return clazz == String.class;
    }

    public static boolean isNullOrEmpty(String value) {
        return "null".equals(value) || TextUtils.isEmpty(value);
    }

    /**
     * Unparseable numbers become zero rather than failing, so "12.5" or "null" for an int field
     * gives 0. Floats are parsed as double and then narrowed. Booleans are true only for "true",
     * in any letter case. Strings map "null" and empty to "", and any other class is parsed as a
     * nested object by fromJson.
     */
    public static Object parsePrimitive(String value, Type type) throws IllegalAccessException, InstantiationException, JSONException {
        Object result;
        Class<?> clazz = toRawClass(type);
        if (isInt(clazz)) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                result = 0;
            }
        } else if (isDouble(clazz)) {
            try {
                result = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                result = 0.0d;
            }
            if (clazz == Float.TYPE || clazz == Float.class) {
                result = ((Double) result).floatValue();
            }
        } else if (isBoolean(clazz)) {
            result = Boolean.parseBoolean(value);
        } else if (isLong(clazz)) {
            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException e) {
                result = 0L;
            }
        } else if (isString(clazz)) {
            result = isNullOrEmpty(value) ? "" : value;
        } else {
            result = fromJson(value, clazz);
        }
        return result;
    }

    public static boolean isLong(Class<?> clazz) {
        return clazz == Long.TYPE || clazz == Long.class;
    }

    public static boolean isBoolean(Class<?> clazz) {
        return clazz == Boolean.TYPE || clazz == Boolean.class;
    }

    public static boolean isDouble(Class<?> clazz) {
        return clazz == Double.TYPE || clazz == Double.class || clazz == Float.TYPE || clazz == Float.class;
    }

    public static boolean isInt(Class<?> clazz) {
        return clazz == Integer.TYPE || clazz == Integer.class;
    }

    public static boolean isCollection(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

    public static boolean isMap(Class<?> clazz) {
        return Map.class.isAssignableFrom(clazz);
    }

    /**
     * Instantiates the class, using ArrayList, HashSet or HashMap for the List, Set and Map interfaces.
     */
    public static Object createInstance(Class<?> clazz) throws IllegalAccessException, InstantiationException, JSONException {
        // Other interfaces throw JSONException. Concrete classes, such as a LinkedList field, are
        // instantiated directly and need an accessible no-argument constructor.
        if (clazz.isInterface()) {
            if (clazz.equals(List.class)) {
                clazz = ArrayList.class;
            } else if (clazz.equals(Set.class)) {
                clazz = HashSet.class;
            } else if (clazz.equals(Map.class)) {
                clazz = HashMap.class;
            } else {
                throw new JSONException("the type of " + clazz + "cannot be interface");
            }
        }
        return clazz.newInstance();
    }
}
