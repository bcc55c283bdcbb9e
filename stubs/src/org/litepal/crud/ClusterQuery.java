/*
 * Part of the LitePal replacement (LitePal is not served by any registry): the query built by
 * DataSupport.where(..) / DataSupport.select(..), narrowed with order and limit, then run with
 * find, count or sum.
 */
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.tablemanager.Connector;
import org.litepal.util.FieldMapping;

import java.util.List;

public class ClusterQuery {
    String[] columns;
    String[] conditions;
    String orderBy;
    String limit;

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, columns, DataSupport.whereClause(conditions),
                DataSupport.whereArgs(conditions), orderBy, limit);
    }

    public int count(Class<?> modelClass) {
        Cursor cursor = aggregate(modelClass, "count(1)");
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Sum of a column over the matching rows, as the given type (0 when no row matches). */
    @SuppressWarnings("unchecked")
    public <T> T sum(Class<?> modelClass, String column, Class<T> columnType) {
        Cursor cursor = aggregate(modelClass, "sum(" + column + ")");
        try {
            boolean has = cursor.moveToFirst() && !cursor.isNull(0);
            Object value;
            if (columnType == int.class || columnType == Integer.class) {
                value = has ? cursor.getInt(0) : 0;
            } else if (columnType == long.class || columnType == Long.class) {
                value = has ? cursor.getLong(0) : 0L;
            } else if (columnType == float.class || columnType == Float.class) {
                value = has ? cursor.getFloat(0) : 0f;
            } else if (columnType == double.class || columnType == Double.class) {
                value = has ? cursor.getDouble(0) : 0d;
            } else {
                throw new IllegalArgumentException("Cannot sum as " + columnType.getName());
            }
            return (T) value;
        } finally {
            cursor.close();
        }
    }

    private Cursor aggregate(Class<?> modelClass, String expression) {
        String where = DataSupport.whereClause(conditions);
        String sql = "select " + expression + " from " + FieldMapping.tableName(modelClass)
                + (where == null ? "" : " where " + where);
        return Connector.getDatabase().rawQuery(sql, DataSupport.whereArgs(conditions));
    }
}
