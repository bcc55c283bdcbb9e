/*
 * Replacement for LitePal's Connector (LitePal is not served by any registry): reads the asset
 * litepal.xml (dbname, version, mapped classes), opens NAME.db and creates one table per mapped
 * class; on a version upgrade it adds the tables and columns that are missing.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.litepal.util.FieldMapping;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Connector {
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        // A new application object (as in each Robolectric test) gets its own helper.
        if (helper == null || helperContext != context) {
            final List<Class<?>> classes = new ArrayList<Class<?>>();
            String[] nameAndVersion = readConfig(context, classes);
            String name = nameAndVersion[0];
            if (!name.endsWith(".db")) {
                name = name + ".db";
            }
            int version = Integer.parseInt(nameAndVersion[1]);
            helper = new SQLiteOpenHelper(context, name, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createOrUpgrade(db, classes);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    createOrUpgrade(db, classes);
                }
            };
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }

    /** Fills classes with the mapped classes and returns {dbname, version}. */
    private static String[] readConfig(Context context, List<Class<?>> classes) {
        String dbName = null;
        String version = "1";
        InputStream in = null;
        try {
            in = context.getAssets().open("litepal.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("dbname".equals(tag)) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(tag)) {
                        version = parser.getAttributeValue(null, "value");
                    } else if ("mapping".equals(tag)) {
                        String className = parser.getAttributeValue(null, "class");
                        try {
                            classes.add(Class.forName(className.trim()));
                        } catch (ClassNotFoundException e) {
                            throw new RuntimeException("litepal.xml maps a class that cannot be loaded: " + className, e);
                        }
                    }
                }
                event = parser.next();
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("Cannot read the asset litepal.xml", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (dbName == null || dbName.trim().length() == 0) {
            throw new RuntimeException("litepal.xml has no dbname");
        }
        return new String[] { dbName.trim(), version.trim() };
    }

    private static void createOrUpgrade(SQLiteDatabase db, List<Class<?>> classes) {
        for (Class<?> modelClass : classes) {
            String table = FieldMapping.tableName(modelClass);
            Set<String> existing = new HashSet<String>();
            Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null);
            try {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex).toLowerCase());
                }
            } finally {
                cursor.close();
            }
            if (existing.isEmpty()) {
                StringBuilder sql = new StringBuilder("create table " + table
                        + " (id integer primary key autoincrement");
                for (Field f : FieldMapping.columnFields(modelClass)) {
                    String column = FieldMapping.columnName(f);
                    if (FieldMapping.ID.equals(column)) {
                        continue;
                    }
                    sql.append(", \"").append(column).append("\" ").append(FieldMapping.columnType(f.getType()));
                }
                sql.append(")");
                db.execSQL(sql.toString());
            } else {
                for (Field f : FieldMapping.columnFields(modelClass)) {
                    String column = FieldMapping.columnName(f);
                    if (existing.contains(column)) {
                        continue;
                    }
                    db.execSQL("alter table " + table + " add column \"" + column + "\" "
                            + FieldMapping.columnType(f.getType()));
                    existing.add(column);
                }
            }
        }
    }
}
