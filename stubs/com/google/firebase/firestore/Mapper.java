// Part of the Firestore stand-in (not a vendor class): maps values between the app's objects and the
// stored document form. Stored values are String, Long, Double, Boolean, Timestamp, List, Map or null;
// beans are written through their getters and read back through their setters.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mapper {

    private static final int MAX_DEPTH = 32;

    private Mapper() {
    }

    /** A Map is taken field by field, any other object as a bean (its getters). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toData(Object source) {
        if (source == null) {
            throw new IllegalArgumentException("Document data must not be null");
        }
        Object value = normalize(source, 0);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Document data must be a Map or a bean, not " + source.getClass().getName());
        }
        return (Map<String, Object>) value;
    }

    static Object normalize(Object v) {
        return normalize(v, 0);
    }

    private static Object normalize(Object v, int depth) {
        if (depth > MAX_DEPTH) {
            throw new IllegalArgumentException("Document data nests too deeply (a getter cycle?)");
        }
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Timestamp) {
            return v;
        }
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        // Characters are stored as one-letter strings in this stub, unlike Firestore, which
        // rejects Character values and asks for Strings.
        if (v instanceof Character) {
            return v.toString();
        }
        if (v instanceof Date) {
            return new Timestamp((Date) v);
        }
        if (v instanceof Enum) {
            return ((Enum<?>) v).name();
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                // Keys of any type are turned into strings here with String.valueOf, unlike
                // Firestore, which rejects maps with non-string keys.
                out.put(String.valueOf(e.getKey()), normalize(e.getValue(), depth + 1));
            }
            return out;
        }
        if (v instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object item : (Collection<?>) v) {
                out.add(normalize(item, depth + 1));
            }
            return out;
        }
        // Arrays are written as lists in this stub, unlike Firestore, which refuses to serialize
        // arrays and asks for Lists instead.
        if (v.getClass().isArray()) {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < Array.getLength(v); i++) {
                out.add(normalize(Array.get(v, i), depth + 1));
            }
            return out;
        }
        String name = v.getClass().getName();
        if (name.startsWith("java.") || name.startsWith("android.")) {
            return v.toString();
        }
        return fromBean(v, depth);
    }

    private static Map<String, Object> fromBean(Object bean, int depth) {
        Map<String, Object> out = new LinkedHashMap<>();
        // Only public getters and is-methods are read here, unlike Firestore, which also
        // serializes public fields.
        for (Method m : bean.getClass().getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                    || m.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = m.getName();
            String property;
            if (name.startsWith("get") && name.length() > 3 && m.getReturnType() != void.class) {
                property = decapitalize(name.substring(3));
            } else if (name.startsWith("is") && name.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                property = decapitalize(name.substring(2));
            } else {
                continue;
            }
            Object value;
            try {
                value = m.invoke(bean);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // A getter that throws is skipped in this stub, unlike Firestore, where the
                // failure reaches the caller.
                continue; // a getter that fails has no value to store
            }
            out.put(property, normalize(value, depth + 1));
        }
        return out;
    }

    /** Reads a stored document into a new instance of cls through its setters; unknown fields are ignored. */
    static <T> T toObject(Map<String, Object> data, Class<T> cls) {
        if (data == null) {
            return null;
        }
        T target = newInstance(cls);
        for (Map.Entry<String, Object> e : data.entrySet()) {
            String setterName = "set" + Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1);
            RuntimeException failure = null;
            boolean done = false;
            for (Method m : cls.getMethods()) {
                if (!m.getName().equals(setterName) || m.getParameterTypes().length != 1
                        || Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                try {
                    Object converted = convert(e.getValue(), m.getGenericParameterTypes()[0]);
                    if (converted != null || !m.getParameterTypes()[0].isPrimitive()) {
                        m.invoke(target, converted);
                    }
                    done = true;
                    break;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                } catch (IllegalAccessException | InvocationTargetException ex) {
                    throw new RuntimeException("Setter " + setterName + " of " + cls.getName() + " failed", ex);
                }
            }
            if (!done && failure != null) {
                throw new RuntimeException("Could not map field '" + e.getKey() + "' to " + cls.getName()
                        + ": " + failure.getMessage(), failure);
            }
        }
        return target;
    }

    private static <T> T newInstance(Class<T> cls) {
        try {
            Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(cls.getName() + " needs a no-argument constructor to be read from a document", e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object v, Type target) {
        Class<?> raw = rawClass(target);
        if (v == null) {
            return null;
        }
        if (raw == Object.class) {
            return v;
        }
        if (raw == String.class) {
            if (v instanceof String) {
                return v;
            }
        } else if (raw == boolean.class || raw == Boolean.class) {
            if (v instanceof Boolean) {
                return v;
            }
        } else if (v instanceof Number && (raw.isPrimitive() || Number.class.isAssignableFrom(raw))) {
            Number n = (Number) v;
            if (raw == int.class || raw == Integer.class) {
                return n.intValue();
            } else if (raw == long.class || raw == Long.class) {
                return n.longValue();
            } else if (raw == double.class || raw == Double.class || raw == Number.class) {
                return n.doubleValue();
            } else if (raw == float.class || raw == Float.class) {
                return n.floatValue();
            } else if (raw == short.class || raw == Short.class) {
                return n.shortValue();
            } else if (raw == byte.class || raw == Byte.class) {
                return n.byteValue();
            }
        } else if (raw == Date.class) {
            if (v instanceof Timestamp) {
                return ((Timestamp) v).toDate();
            }
        } else if (raw == Timestamp.class) {
            if (v instanceof Timestamp) {
                return v;
            }
        } else if (raw.isEnum()) {
            if (v instanceof String) {
                return Enum.valueOf((Class<Enum>) raw, (String) v);
            }
        } else if (raw.isAssignableFrom(ArrayList.class)) {
            if (v instanceof List) {
                Type item = typeArgument(target, 0);
                List<Object> out = new ArrayList<>();
                for (Object o : (List<?>) v) {
                    out.add(convert(o, item));
                }
                return out;
            }
        } else if (raw.isAssignableFrom(LinkedHashMap.class)) {
            if (v instanceof Map) {
                Type item = typeArgument(target, 1);
                Map<String, Object> out = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    out.put(e.getKey(), convert(e.getValue(), item));
                }
                return out;
            }
        } else if (raw.isArray()) {
            if (v instanceof List) {
                List<?> list = (List<?>) v;
                Object out = Array.newInstance(raw.getComponentType(), list.size());
                for (int i = 0; i < list.size(); i++) {
                    Array.set(out, i, convert(list.get(i), raw.getComponentType()));
                }
                return out;
            }
        } else if (v instanceof Map) {
            return toObject((Map<String, Object>) v, raw);
        }
        throw new IllegalArgumentException("cannot convert a " + v.getClass().getSimpleName() + " to " + raw.getName());
    }

    private static Class<?> rawClass(Type t) {
        if (t instanceof Class) {
            return (Class<?>) t;
        }
        if (t instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) t).getRawType();
        }
        return Object.class;
    }

    private static Type typeArgument(Type t, int index) {
        if (t instanceof ParameterizedType && ((ParameterizedType) t).getActualTypeArguments().length > index) {
            return ((ParameterizedType) t).getActualTypeArguments()[index];
        }
        return Object.class;
    }

    private static String decapitalize(String s) {
        if (s.length() > 1 && Character.isUpperCase(s.charAt(0)) && Character.isUpperCase(s.charAt(1))) {
            return s;
        }
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    @SuppressWarnings("unchecked")
    static <V> V deepCopy(V v) {
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                out.put(e.getKey(), deepCopy(e.getValue()));
            }
            return (V) out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) {
                out.add(deepCopy(o));
            }
            return (V) out;
        }
        return v;
    }
}
