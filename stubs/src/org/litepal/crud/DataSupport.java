/*
 * Replacement for LitePal's DataSupport (LitePal is not served by any registry): base class of the
 * app's models, with save/update on the object and static finders, counters and deleters. The
 * table of a model is its simple class name; conditions are a WHERE clause with ? placeholders
 * followed by its arguments, which are always bound, never pasted into the SQL.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;
import org.litepal.util.FieldMapping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    /** Row id of this object once saved or read back, 0 before. */
    long baseObjId;

    public DataSupport() {
    }

    /** Inserts the object, or updates its row when it was saved or read before. */
    public synchronized boolean save() {
        SQLiteDatabase db = Connector.getDatabase();
        String table = FieldMapping.tableName(getClass());
        ContentValues values = FieldMapping.toValues(this);
        if (baseObjId > 0) {
            return db.update(table, values, "id = ?", new String[] { String.valueOf(baseObjId) }) > 0;
        }
        long id = db.insert(table, null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        FieldMapping.setId(this, id);
        return true;
    }

    /** Writes every stored field of this object to the row with the given id. */
    public synchronized int update(long id) {
        return Connector.getDatabase().update(FieldMapping.tableName(getClass()), FieldMapping.toValues(this),
                "id = ?", new String[] { String.valueOf(id) });
    }

    /** Writes every stored field of this object to all rows that match the conditions. */
    public synchronized int updateAll(String... conditions) {
        return Connector.getDatabase().update(FieldMapping.tableName(getClass()), FieldMapping.toValues(this),
                whereClause(conditions), whereArgs(conditions));
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, null, "id = ?", new String[] { String.valueOf(id) }, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.conditions = conditions;
        return query;
    }

    public static ClusterQuery select(String... columns) {
        ClusterQuery query = new ClusterQuery();
        query.columns = columns;
        return query;
    }

    public static int delete(Class<?> modelClass, long id) {
        return Connector.getDatabase().delete(FieldMapping.tableName(modelClass), "id = ?",
                new String[] { String.valueOf(id) });
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Connector.getDatabase().delete(FieldMapping.tableName(modelClass), whereClause(conditions),
                whereArgs(conditions));
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return Connector.getDatabase().update(FieldMapping.tableName(modelClass), values, "id = ?",
                new String[] { String.valueOf(id) });
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Connector.getDatabase().update(FieldMapping.tableName(modelClass), values, whereClause(conditions),
                whereArgs(conditions));
    }

    /** The same with the WHERE clause and its arguments passed apart. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String where, String[] args) {
        return Connector.getDatabase().update(FieldMapping.tableName(modelClass), values, where, args);
    }

    /** Runs raw SQL: the first element is the statement, the rest its bound arguments. */
    public static Cursor findBySQL(String... sqlAndArgs) {
        if (sqlAndArgs == null || sqlAndArgs.length == 0) {
            return null;
        }
        return Connector.getDatabase().rawQuery(sqlAndArgs[0], whereArgs(sqlAndArgs));
    }

    static String whereClause(String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            return null;
        }
        return conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> List<T> query(Class<T> modelClass, String[] columns, String where, String[] args,
            String orderBy, String limit) {
        if (columns != null) {
            boolean hasId = false;
            for (String c : columns) {
                if (FieldMapping.ID.equalsIgnoreCase(c)) {
                    hasId = true;
                }
            }
            if (!hasId) {
                columns = Arrays.copyOf(columns, columns.length + 1);
                columns[columns.length - 1] = FieldMapping.ID;
            }
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = Connector.getDatabase().query(FieldMapping.tableName(modelClass), columns, where, args,
                null, null, orderBy, limit);
        try {
            int idIndex = cursor.getColumnIndex(FieldMapping.ID);
            while (cursor.moveToNext()) {
                T model = FieldMapping.fromCursor(modelClass, cursor);
                if (idIndex >= 0 && model instanceof DataSupport) {
                    ((DataSupport) model).baseObjId = cursor.getLong(idIndex);
                }
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
