package com.milavel.north.db;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class DbManager {

    /**
     * 按实体类的字段生成建表语句：字段名为列名，id 为自增主键，
     * 整数和布尔存 INTEGER，小数存 REAL，其余存 TEXT
     */
    public static String getCreateTable(Class<?> clazz, String table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
        boolean first = true;
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                    || field.isSynthetic()) {
                continue;
            }
            if (!first) {
                sql.append(", ");
            }
            first = false;
            String name = field.getName();
            Class<?> type = field.getType();
            sql.append(name);
            if ("id".equals(name)) {
                sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == boolean.class || type == Boolean.class) {
                sql.append(" INTEGER");
            } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                sql.append(" REAL");
            } else {
                sql.append(" TEXT");
            }
        }
        sql.append(")");
        return sql.toString();
    }
}
