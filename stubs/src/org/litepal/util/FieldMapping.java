/*
 * Part of the LitePal replacement (LitePal is not served by any registry): maps the fields of a
 * model class to table columns and moves values between objects, ContentValues and Cursors.
 * Columns: String -> text; int/Integer/long/Long/short/Short/boolean/Boolean -> integer;
 * float/Float/double/Double -> real; java.util.Date -> integer (millis). The field named "id" is
 * the primary key column. Other field types are not stored.
 */
package org.litepal.util;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.crud.DataSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FieldMapping {
    public static final String ID = "id";

    private static final Map<Class<?>, List<Field>> CACHE = new HashMap<Class<?>, List<Field>>();

    private FieldMapping() {
    }

    /** The table of a model class: its simple name, quoted for SQL. */
    public static String tableName(Class<?> modelClass) {
        return "\"" + modelClass.getSimpleName() + "\"";
    }

    public static String columnName(Field field) {
        return field.getName().toLowerCase();
    }

    /** SQLite type of a field type, or null when that type is not stored. */
    public static String columnType(Class<?> type) {
        if (type == String.class) {
            return "text";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "integer";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        return null;
    }

    /** Stored fields of the class and its superclasses below DataSupport, the "id" field included. */
    public static synchronized List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = CACHE.get(modelClass);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<Field>();
        List<String> names = new ArrayList<String>();
        List<Class<?>> chain = new ArrayList<Class<?>>();
        Class<?> c = modelClass;
        while (c != null && c != DataSupport.class && c != Object.class) {
            chain.add(0, c);
            c = c.getSuperclass();
        }
        for (Class<?> k : chain) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                if (columnType(f.getType()) == null || names.contains(columnName(f))) {
                    continue;
                }
                names.add(columnName(f));
                f.setAccessible(true);
                fields.add(f);
            }
        }
        CACHE.put(modelClass, fields);
        return fields;
    }

    /** The model's own "id" field, or null. */
    public static Field idField(Class<?> modelClass) {
        for (Field f : columnFields(modelClass)) {
            if (ID.equalsIgnoreCase(f.getName())) {
                return f;
            }
        }
        return null;
    }

    /** Values of every stored field except "id" (keys quoted, so field names may be SQL words). */
    public static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columnFields(model.getClass())) {
                if (ID.equalsIgnoreCase(f.getName())) {
                    continue;
                }
                String column = "\"" + columnName(f) + "\"";
                Object v = f.get(model);
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof String) {
                    values.put(column, (String) v);
                } else if (v instanceof Integer) {
                    values.put(column, (Integer) v);
                } else if (v instanceof Long) {
                    values.put(column, (Long) v);
                } else if (v instanceof Short) {
                    values.put(column, (Short) v);
                } else if (v instanceof Boolean) {
                    values.put(column, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Float) {
                    values.put(column, (Float) v);
                } else if (v instanceof Double) {
                    values.put(column, (Double) v);
                } else if (v instanceof Date) {
                    values.put(column, ((Date) v).getTime());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Sets the model's own "id" field, if it has one. */
    public static void setId(Object model, long id) {
        Field f = idField(model.getClass());
        if (f == null) {
            return;
        }
        try {
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) {
                f.set(model, (int) id);
            } else if (t == long.class || t == Long.class) {
                f.set(model, id);
            } else if (t == short.class || t == Short.class) {
                f.set(model, (short) id);
            } else if (t == String.class) {
                f.set(model, String.valueOf(id));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Builds a model from the current cursor row; columns missing from the cursor are left as they are. */
    public static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field f : columnFields(modelClass)) {
                int index = cursor.getColumnIndex(columnName(f));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(model, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    f.set(model, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    f.set(model, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    f.set(model, cursor.getShort(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(model, cursor.getInt(index) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(model, cursor.getFloat(index));
                } else if (t == double.class || t == Double.class) {
                    f.set(model, cursor.getDouble(index));
                } else if (t == Date.class) {
                    f.set(model, new Date(cursor.getLong(index)));
                }
            }
            return model;
        } catch (Exception e) {
            throw new RuntimeException("Cannot build " + modelClass.getName() + " from a row", e);
        }
    }
}
