/*
 * Builds a SQLite CREATE TABLE statement from an entity class by reflection, with one column per
 * declared field.
 */
package com.milavel.north.db;

import java.lang.reflect.Field;

public class DbManager {

    /**
     * 按实体类的字段生成建表语句：字段名为列名，id 为自增主键，
     * 布尔存 INTEGER，其余存 TEXT
     */
    public static String getCreateTable(Class<?> clazz, String table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
        // first suppresses the comma before the first column. For fields id, name and a boolean
        // read in table t, this yields CREATE TABLE IF NOT EXISTS t (id INTEGER PRIMARY KEY
        // AUTOINCREMENT, name TEXT, read INTEGER).
        boolean first = true;
        // getDeclaredFields includes static fields but not inherited ones, so only the class's own
        // fields become columns.
        for (Field field : clazz.getDeclaredFields()) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            String name = field.getName();
            sql.append(name);
            if ("id".equals(name)) {
                sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            } else if (field.getType() == boolean.class) {
                sql.append(" INTEGER");
            } else {
                sql.append(" TEXT");
            }
        }
        sql.append(")");
        return sql.toString();
    }
}
