// Replacement of the maker's library (meteorlib), written from its callers: a table column.
package com.zenmerex.meteorlib.mysql.column;

public class Column {
    public enum Char {
        VARCHAR
    }

    public enum Bob {
        LONGBLOB
    }

    private final String name;
    private final String type;
    private final boolean primary;
    private final int length;

    private Column(String name, String type, boolean primary, int length) {
        this.name = name;
        this.type = type;
        this.primary = primary;
        this.length = length;
    }

    public static Column of(String name, Char type, boolean primary, int length) {
        return new Column(name, type.name(), primary, length);
    }

    /**
     * A length of 0 leaves the type without one.
     */
    public static Column of(String name, Bob type, int length) {
        return new Column(name, type.name(), false, length);
    }

    public String getName() {
        return name;
    }

    public boolean isPrimary() {
        return primary;
    }

    /**
     * The column as CREATE TABLE declares it.
     */
    public String toSql() {
        return "`" + name + "` " + type + (length > 0 ? "(" + length + ")" : "") + (primary ? " NOT NULL" : "");
    }
}
